/*
 * Supplies two Compose label slots for a button row, one showing the save-generated-playlist
 * string and one showing the not-now string.
 */
package ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.at.R

internal object ButtonLabelComposable {
    val PRIMARY_BUTTON: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.save_generated_playlist))
    }

    val SECONDARY_BUTTON: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.not_now))
    }
}
