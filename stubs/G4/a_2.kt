// Stand-in for a charting library part (the library is not on the class path here), behind the
// library branches create*Data of the merged class app.ads.AppUtils. No job of the app reaches it.
package G4

/** A pair of models drawn together. */
class a_2(@JvmField val b: Any?, @JvmField val c: Any?)
