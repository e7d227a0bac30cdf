package playlistui

import androidx.compose.runtime.MutableState

/**
 * The prompt field's change handler: stores the typed [text]. While the prompt is empty the
 * field shows the first of [suggestions] (StateContent).
 */
class QueryChangeHandler(
    private val text: MutableState<String>,
    private val suggestions: MutableState<List<String>>,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        text.value = value
    }
}
