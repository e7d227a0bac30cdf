package app.player

object PlayerController {
	/** The shuffle seed for the time [timeMs]. */
	@JvmStatic
	fun seedFor(timeMs: Long) = Seed(timeMs)

	class Seed(val timeMs: Long) {
		fun seed(): Long = timeMs
	}
}
