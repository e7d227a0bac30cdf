// Stand-in for Kotlin's ListBuilder (internal in the served stdlib): the list buildList fills, its
// length, its read-only flag and the shared empty list, behind the library branch finalizeList of
// the merged class app.ads.AppUtils.
package Na

class b_2<E>(initialCapacity: Int) : ArrayList<E>(initialCapacity) {
	/** Read-only once built. */
	@JvmField
	var c = false

	/** The length. */
	val b: Int
		get() = size

	/** Throws once the list is read-only. */
	fun f() {
		if (c) throw UnsupportedOperationException()
	}

	companion object {
		@JvmField
		val d = b_2<Any?>(0).also { it.c = true }
	}
}
