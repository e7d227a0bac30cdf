package app.util2

object PlayerSettings {
	/** [text]'s lines. */
	@JvmStatic
	fun splitLines(text: String): List<String> = text.split("\n")
}
