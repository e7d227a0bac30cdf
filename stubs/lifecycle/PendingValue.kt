// Stand-in for a library part that is private or internal in the served library: LiveData's posted value
// (package-private in androidx.lifecycle), behind the library branch 14 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package lifecycle

interface PendingValue {
	val dataLock: Any
	var pendingData: Any?
	fun setValue(value: Any?)

	companion object {
		@JvmField
		val NOT_SET = Any()
	}
}
