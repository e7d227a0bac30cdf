// Stand-in for a library part that app.fetch.AlbumListLoader calls: Kotlin's string concatenation
// of three parts, called through its compiled helper (the app's copy of the standard
// library in app/text). No job of the app reaches it.
package app.text

object StringUtils {
	@JvmStatic
	fun joinParts(first: String?, second: String?, third: String?): String = first + second + third
}
