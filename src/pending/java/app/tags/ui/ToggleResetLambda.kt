/*
 * When enabledState is true, sets visibleState to false through UiHelpers.setStateValue and sets
 * pendingState to false. Otherwise all three states stay unchanged.
 */
package app.tags.ui

import androidx.compose.runtime.MutableState
import app.ui.support.UiHelpers

class ToggleResetLambda(
  private val enabledState: MutableState<Boolean>,
  private val visibleState: MutableState<Boolean>,
  private val pendingState: MutableState<Boolean>,

) {

  suspend operator fun invoke() {

    if (enabledState.value) {
      UiHelpers.setStateValue(visibleState, false)
      pendingState.value = false
    }
  }
}
