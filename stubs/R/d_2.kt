// Stand-in for a library part that Kotlin code can't name in the served library: Compose's
// Updater.set for a layout node (its node type, ComposeUiNode, is internal), behind the library
// branch DrawPainterApply of the merged class app.util3.AppUtils. No job of the app reaches it.
package R

import androidx.compose.runtime.Composer

object d_2 {
	/** Hands [value] to the node through [block] when the node is new or the value changed. */
	@JvmStatic
	fun <T, V> G(composer: Composer, block: T.(V) -> Unit, value: V) {
		if (composer.inserting || composer.rememberedValue() != value) {
			composer.updateRememberedValue(value)
			composer.apply(value, block)
		}
	}
}
