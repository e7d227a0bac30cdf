// Stand-in for a charting library part (the library is not on the class path here), behind the
// library branches create*Data of the merged class app.ads.AppUtils. No job of the app reaches it.
package A4

/** A model over sorted x values [a]. */
class d_2(@JvmField val a: FloatArray) {
	/** The same model over [values]. */
	fun b(values: FloatArray): d_2 = d_2(values)
}
