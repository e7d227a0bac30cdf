/*
 * Waits one second and then sets submitted to false, but only when isSaving is already true.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun HideAfterDelay(
    isSaving: MutableState<Boolean>, submitted: MutableState<Boolean>
) {
    if (isSaving.value) {
        delay(1000)
        submitted.value = false
    }
}
