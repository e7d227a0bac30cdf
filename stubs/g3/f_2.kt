// Stand-in for a library's metric set (the library is not on the class path here), behind the
// library branch mergeMetricSets of the merged class app.ads.AppUtils: one set that others are
// added into. No job of the app reaches it.
package g3

class f_2 {
	private val parts = ArrayList<f_2>()

	fun a(other: f_2?) {
		if (other != null) parts.add(other)
	}
}
