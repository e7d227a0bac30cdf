// Stand-in for a library part that is internal in the served library: Compose UI's
// ComposeUiNode companion (the layout node's constructor and its setters), behind the library
// branch DrawPainterApply of the merged class app.util3.AppUtils. Nothing in the app sets them;
// no job of the app reaches them.
package D0

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

object i {
	/** Creates a layout node. */
	@JvmStatic
	lateinit var b: () -> Any

	/** Sets the node's modifier. */
	@JvmStatic
	lateinit var c: Any.(Modifier) -> Unit

	/** Sets the node's composition locals. */
	@JvmStatic
	lateinit var d: Any.(CompositionLocalMap) -> Unit

	/** Sets the node's measure policy. */
	@JvmStatic
	lateinit var e: Any.(MeasurePolicy) -> Unit

	/** Sets the node's composite key hash. */
	@JvmStatic
	lateinit var f: Any.(Int) -> Unit
}
