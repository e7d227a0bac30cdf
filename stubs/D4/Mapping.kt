// Stand-in for a charting library part (the library is not on the class path here), behind the
// library branches create*Data of the merged class app.ads.AppUtils. No job of the app reaches it.
package D4

import G4.a_2
import t4.g_2

/** How values map onto a model. */
open class f_2 {
	companion object {
		@JvmField val b = f_2()
		@JvmField val c = f_2()
		@JvmField val d = f_2()
		@JvmField val f = f_2()
	}
}

/** The mapping that keeps the original values at index [a]. */
class m_2 : f_2() {
	@JvmField var a = 0
}

object r_2 {
	/** The models of [dataSet]; none without the library. */
	@JvmStatic
	fun a(dataSet: Any, format: g_2, lineWidth: Float, mapper: f_2, flag: Boolean): Array<a_2> = emptyArray()
}
