/*
 * When invoked, writes a fixed float into a Compose MutableState.
 */
package unnamed

import androidx.compose.runtime.MutableState

class FloatStateSetter(private val value: Float, private val state: MutableState<Float>) : suspend () -> Unit {
    override suspend fun invoke() {
        state.value = value
    }
}
