// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Kotlin's listOf(element), called through its compiled facade class). The song generator's answer parser uses it.
package listutil

object SingletonLists {
	@JvmStatic
	fun listOf(element: Any?): List<Any?> = java.util.Collections.singletonList(element)
}
