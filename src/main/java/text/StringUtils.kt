package text

/** Text checks of the submit forms. */
object StringUtils {
	/** True for null, empty or whitespace-only text. */
	@JvmStatic
	fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

	/** [text] without its leading and trailing whitespace. */
	@JvmStatic
	fun trim(text: CharSequence): CharSequence = text.trim()
}
