// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Kotlin's collection helpers, called through their compiled facade classes). The song generator's answer
// parser uses EmptyList; the rest serves the serializer branches, which no job reaches.
package collections

/** Kotlin's empty list (its object is internal). */
@JvmField
val EmptyList: List<Nothing> = emptyList()

object CollectionUtils {
	/** The size of [items] when it is a collection, else [default]. */
	@JvmStatic
	fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

object ListIndices {
	@JvmStatic
	fun lastIndex(list: List<*>): Int = list.size - 1
}

object ListUtils {
	@JvmStatic
	fun filterNotNull(items: Iterable<*>): List<Any> = items.filterNotNull()

	@JvmStatic
	fun singleOrNull(list: List<*>): Any? = list.singleOrNull()
}
