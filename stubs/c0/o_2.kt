// Stand-in for a part of the Compose runtime's snapshot system that is private in the served library:
// the lock [b] and the list [g] of apply observers, behind the observer-handle branch (type 9) of the
// merged class app.bridge.ActionAdapter, which nothing creates. The served Compose runtime keeps its own.
package c0

object o_2 {
	@JvmField
	val b = Any()

	@JvmField
	var g: List<Any?> = emptyList()
}
