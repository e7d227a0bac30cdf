/*
 * Composable button label with two shared instances. Kind 0 shows the back string and any other
 * kind shows the retry string.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.at.R

class ButtonLabelComposable private constructor(private val kind: Int) {
  @Composable
  operator fun invoke(buttonScope: RowScope) {
    when (kind) {
      0 -> Text(stringResource(R.string.back))
      else -> Text(stringResource(R.string.retry))
    }
  }

  companion object {
    val PRIMARY_INSTANCE: ButtonLabelComposable = ButtonLabelComposable(0)

    val SECONDARY_INSTANCE: ButtonLabelComposable = ButtonLabelComposable(1)
  }
}
