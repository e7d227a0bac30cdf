// Stand-in for a library part that is private in the served library: the measure policy of
// Compose foundation's Image (a childless layout of the smallest allowed size), behind the
// library branch DrawPainterApply of the merged class app.util3.AppUtils. No job of the app
// reaches it.
package z

import androidx.compose.ui.layout.MeasurePolicy

object N_2 {
	@JvmField
	val a = MeasurePolicy { _, constraints -> layout(constraints.minWidth, constraints.minHeight) {} }
}
