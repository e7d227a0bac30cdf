/*
 * Suspending callback that calls h1_2.d with the given scope and a StateUpdater built from both
 * states and the value 1.
 */
package app.tags.ui

import B.h1_2
import androidx.compose.runtime.MutableState
import ui.StateUpdater
import app.pointer.A_2

class FlowCollectLambda(
  private val firstState: MutableState<Boolean>,
  private val secondState: MutableState<Boolean>
) {
  suspend operator fun invoke(scope: A_2) {
    h1_2.d(scope, StateUpdater(firstState, secondState, 1))
  }
}
