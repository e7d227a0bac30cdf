package utils

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The prompt field's placeholder (kind 3): the first of the shuffled [suggestions]. */
class StateContent(private val suggestions: MutableState<List<String>>, private val kind: Int) {
    @Composable
    fun Content() {
        val first = suggestions.value.firstOrNull() ?: return
        Text(first)
    }
}
