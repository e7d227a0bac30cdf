// Stand-in for a charting library part (the library is not on the class path here), behind the
// library branches create*Data of the merged class app.ads.AppUtils. No job of the app reaches it.
package F4

object i {
	/** The default line width. */
	@JvmStatic
	fun c(): Float = 1f
}
