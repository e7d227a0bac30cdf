package app.chars

/**
 * A range of values of type `Char`.
 */
class CharRange(
	start: Char,
	endInclusive: Char,
) : CharProgression(start, endInclusive) {
	/**
	 * All empty ranges are equal whatever their bounds, so 'b'..'a' equals 'z'..'y'.
	 */
	override fun equals(other: Any?): Boolean = other is CharRange && (first > last && other.first > other.last ||
		first == other.first && last == other.last)

	/**
	 * Empty ranges share -1 to agree with equals.
	 */
	override fun hashCode(): Int = if (first > last) -1 else (31 * first.code + last.code)

	override fun toString(): String = "$first..$last"

	companion object {
		init {
			// an empty range is built once when the class loads; it is not kept
			CharRange('\u0001', '\u0000')
		}
	}
}
