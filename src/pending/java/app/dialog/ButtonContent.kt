/*
 * Supplies button label content for a Compose ButtonScope; both shared instances and every variant
 * show the same submit string.
 */
package app.dialog

import androidx.compose.runtime.Composable
import com.at.R
import layout.ButtonScope
import material.Text
import resources.stringResource

class ButtonContent(private val variant: Int) {

    companion object {
        val primaryInstance = ButtonContent(0)
        val secondaryInstance = ButtonContent(1)
    }

    @Composable
    operator fun ButtonScope.invoke() {
        when (variant) {
            0 -> Text(text = stringResource(R.string.submit))
            else -> Text(text = stringResource(R.string.submit))
        }
    }
}
