package ui

import androidx.compose.runtime.MutableState


internal class StateUpdater(
    private val target: MutableState<Any?>,
    private val flag: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Any {
    /**
     * Kind 0 treats both states as strings and updates target. Any other kind clears target and
     * sets flag to false.
     */
    override fun invoke(from: Any?): Any {
        when (kind) {
            0 -> {
                val error = from as String

                // If the field is still empty and the suggestion starts with the new value, take the whole suggestion.
                if ((target.value as String).isEmpty() && (flag.value as String)
                        .startsWith(error, true)
                ) {
                    // The prefix check ignores case, so the suggestion's own casing replaces what
                    // was typed.
                    target.value = flag.value as String
                } else {
                    target.value = error
                }
                return Unit
            }
        }
        target.value = false

        flag.value = false
        return Unit
    }
}
