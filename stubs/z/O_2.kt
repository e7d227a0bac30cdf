// Stand-in for a library part that is private in the served library: the restart block of
// Compose foundation's Image, behind the library branch DrawPainterApply of the merged class
// app.util3.AppUtils (it draws the painter again with the same arguments). No job of the app
// reaches it.
package z

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.util3.AppUtils

class O_2(
	private val painter: Painter,
	private val contentDescription: String?,
	private val modifier: Modifier?,
	private val alignment: Alignment?,
	private val contentScale: ContentScale?,
	private val alpha: Float,
	private val changed: Int,
	private val defaults: Int,
) : (Composer, Int) -> Unit {
	override fun invoke(composer: Composer, force: Int) {
		AppUtils.DrawPainterApply(painter, contentDescription, modifier, alignment, contentScale, alpha, composer, changed or 1, defaults)
	}
}
