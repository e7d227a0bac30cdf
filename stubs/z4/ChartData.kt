// Stand-in for a charting library part (the library is not on the class path here), behind the
// library branches create*Data of the merged class app.ads.AppUtils. No job of the app reaches it.
package z4

import G4.a_2 as Models

/** Chart data of [kind] over its models. */
class a_2(@JvmField val models: Array<Models>, @JvmField val kind: Int)

/** Area chart data of [kind] over its models. */
class b_2(@JvmField val models: Array<Models>, @JvmField val kind: Int)
