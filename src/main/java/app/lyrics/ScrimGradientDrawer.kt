/*
 * Builds a cached draw step that paints a vertical scrim behind content, transparent at the top
 * and bottom edges and the given packed colour from 20% to 80% of the height.
 */
package app.lyrics

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class ScrimGradientDrawer(private val color: Long) : (CacheDrawScope) -> DrawResult {
    override fun invoke(drawScope: CacheDrawScope): DrawResult {
        val stops = arrayOf(
            0.0f to Color.Transparent,
            0.2f to Color(color.toULong()),
            0.8f to Color(color.toULong()),
            1.0f to Color.Transparent
        )

        // An endY of infinity stretches the gradient to the bottom of the drawn area. For example,
        // a 500px-tall area is solid from 100px to 400px.
        val brush = Brush.verticalGradient(
            *stops,
            startY = 0.0f,
            endY = Float.POSITIVE_INFINITY
        )

        // The brush is built once per cache pass and reused on each draw.
        return drawScope.onDrawBehind {
            drawRect(brush)
        }
    }
}
