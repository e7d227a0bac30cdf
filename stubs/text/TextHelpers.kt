// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Kotlin's String.replace and lines(), called through their compiled facade classes). The song generator's
// steps use them (findExistingAudio, parseGenerationOutput).
package text

object ReplaceUtils {
	@JvmStatic
	fun replace(text: String, old: String, new: String, ignoreCase: Boolean): String = text.replace(old, new, ignoreCase)
}

/** The lines of [text], one at a time. */
class StringUtils3(text: String) : Iterator<String> {
	private val lines = text.lineSequence().iterator()
	override fun hasNext() = lines.hasNext()
	override fun next() = lines.next()
}
