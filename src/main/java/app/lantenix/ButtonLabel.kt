/*
 * Renders a single Text from a fixed string resource, invoked as a composable inside a button's
 * row scope.
 */
package app.lantenix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class ButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(stringResource(2131886570))
    }
}
