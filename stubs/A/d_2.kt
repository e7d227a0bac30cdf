// Stand-in for a library part that Kotlin code can't name in the served library: the compiled
// form of Compose's Updater.set for a layout node's composite key hash (its node type,
// ComposeUiNode, is internal), behind the library branch DrawPainterApply of the merged class
// app.util3.AppUtils. No job of the app reaches it.
package A

import androidx.compose.runtime.Composer

object d_2 {
	/** Remembers [remembered] and hands [value] to the node through [setter]. */
	@JvmStatic
	fun <T> y(remembered: Int, composer: Composer, value: Int, setter: T.(Int) -> Unit) {
		composer.updateRememberedValue(remembered)
		composer.apply(value, setter)
	}
}
