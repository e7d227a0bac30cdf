package db

/** Defaults of the equalizer's stored level lists. */
object EventLogger {
	/** [count] zeros joined by ',', e.g. "0,0,0" for 3: the levels of a flat equalizer. */
	@JvmStatic
	fun defaultCsv(count: Int): String = List(count) { "0" }.joinToString(",")
}
