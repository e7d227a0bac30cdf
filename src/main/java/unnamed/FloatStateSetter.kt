package unnamed

import androidx.compose.runtime.MutableState as Y_2

/**
 * Assigns value to state each time it is invoked.
 */
class FloatStateSetter(private val value: Float, private val state: Y_2<Float>) : suspend () -> Unit {
    override suspend fun invoke() {
        state.value = value
    }
}
