// Stand-in for a library part that is internal in the served library: Ktor's root path segments
// (the path "/"), behind the library branch setPathSegments of the merged class
// app.util3.AppUtils. No job of the app reaches it.
package sa

object C_2 {
	@JvmField
	val a: List<String> = listOf("")
}
