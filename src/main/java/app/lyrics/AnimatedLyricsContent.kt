/*
 * Renders one lyrics label as animated-content body, reporting its laid-out height into a shared
 * state and letting the text scroll vertically.
 */
package app.lyrics

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * textColor holds a packed Compose colour value that toULong turns back into a Color; scrollState
 * and enabled go straight to verticalScroll.
 */
class AnimatedLyricsContent(
    private val lyricsState: MutableState<Int>,
    private val scrollState: ScrollState,
    private val enabled: Boolean,
    private val textColor: Long,
    private val textStyle: TextStyle
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, targetLabel: String) {
        // Each layout pass writes the element's pixel height into lyricsState. Keying remember on
        // that state keeps one callback across recompositions. The padding sits inside the scroll,
        // so the 16dp space above and below scrolls with the text.
        Text(
            targetLabel,
            modifier = Modifier
                .onGloballyPositioned(
                    remember(lyricsState) {
                        { coordinates -> lyricsState.value = coordinates.size.height }
                    }
                )
                .verticalScroll(scrollState, enabled)
                .padding(vertical = 16.dp),
            color = Color(textColor.toULong()),
            textAlign = TextAlign.Start,
            style = textStyle
        )
    }

}
