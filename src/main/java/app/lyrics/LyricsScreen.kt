package app.lyrics

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** The lyrics one line a row, in the fragment's colour, kept at its scroll position while auto-scroll is on. */
@Composable
fun LyricsScreen(fragment: LyricsFragment) {
	val lines = fragment.lyricsLines.value
	val state = rememberLazyListState()
	val position = fragment.scrollPosition.value
	LaunchedEffect(position) {
		if (fragment.autoScroll.value && lines.isNotEmpty()) state.scrollToItem(position.coerceIn(0, lines.size - 1))
	}
	LazyColumn(state = state) {
		items(lines) { Text(it, color = fragment.fontSize.value) }
	}
}
