// Stand-in for a library part that is private in the served library: how Ktor writes one query
// parameter ("name" or "name=value"), behind the library branch appendTo of the merged class
// app.util3.AppUtils. No job of the app reaches it.
package sa

object E_2 {
	@JvmField
	val e: (Pair<String, String?>) -> CharSequence = { (name, value) -> if (value == null) name else "$name=$value" }
}
