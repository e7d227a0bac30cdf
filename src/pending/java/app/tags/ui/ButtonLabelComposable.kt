/*
 * Label content for a button inside a Row, showing the localized cancel string.
 */
package app.tags.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.at.R

@Composable
fun RowScope.ButtonLabelComposable() {
    Text(text = stringResource(id = R.string.cancel))
}
