// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (androidx.customview's pooling-container listener holder, kept in a view's tag: internal in the library).
// No job of the app reaches it.
package viewstate

class ListenerHolder {
	@JvmField val listeners = ArrayList<Any?>()
}
