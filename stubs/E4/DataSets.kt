// Stand-in for a charting library part (the library is not on the class path here), behind the
// library branches create*Data of the merged class app.ads.AppUtils. No job of the app reaches it.
package E4

/** A data set of whole values. */
class d_2

/** A data set of fractional values. */
class c_2
