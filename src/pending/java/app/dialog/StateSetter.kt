/*
 * Stores a value in the shared MutableState, casting it by kind, and returns Unit; kind 11 instead
 * returns a dispose action for the state. A value of the wrong type throws ClassCastException.
 */
package app.dialog

import app.artist.Track
import platform.OnDisposeAction
import runtime.MutableState
import unit.PackedSize

class StateSetter(private val state: MutableState<Any>, private val kind: Int) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        when (kind) {
            0, 1, 2, 3, 6, 7 -> state.value = value as Boolean
            8, 4, 5 -> state.value = value as String
            // Lower 32 bits of the packed value
            9, 10 -> state.value = ((value as PackedSize).packedValue and 0xffffffffL).toInt()
            11 -> return OnDisposeAction(state, 5)
            12 -> state.value = value as Track
            else -> state.value = value as String
        }
        return Unit
    }
}
