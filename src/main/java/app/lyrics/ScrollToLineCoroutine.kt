/*
 * Animates a scroll state to the value currently held in lyricsState.
 */
package app.lyrics

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

class ScrollToLineCoroutine(
    private val scrollState: ScrollState,
    private val lyricsState: MutableState<Int>
) {
    suspend fun scrollToLine() {
        val targetLine: Int = lyricsState.value

        // animateScrollTo takes a pixel offset, so the stored value acts as a pixel position, not
        // a line index.
        scrollState.animateScrollTo(targetLine)
    }

}
