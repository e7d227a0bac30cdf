// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (androidx.core's walk over a view and its descendants, and a start/stop listener the merged class implements).
// No job of the app reaches them.
package viewtree

import android.view.View
import kotlin.coroutines.Continuation

/** The walk over [view] and all its descendants. */
class DescendantViews(@JvmField val view: View, completion: Continuation<*>?)

interface StateListener {
	fun onStart()
	fun onStop()
}
