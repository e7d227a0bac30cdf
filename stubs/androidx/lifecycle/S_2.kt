// Stand-in for a library part that is private in the served library: ProcessLifecycleOwner's activity counters
// and its registry (androidx.lifecycle, private), behind the library branch 18 of the merged class
// app.dispatch.TaskRunnable. No job of the app reaches it.
package androidx.lifecycle

interface S_2 {
	/** Started activities. */
	val a: Int
	/** Resumed activities. */
	val b: Int
	/** ON_PAUSE was sent. */
	var c: Boolean
	/** ON_STOP was sent. */
	var d: Boolean
	val f: LifecycleRegistry
}
