// Stand-in for the music recognition SDK's audio reader (ShazamKit is not served), behind
// branch 27 of the merged class app.runner.ActionRunnable.
package readers

interface Timer2 {
	val state: Any
	var startIndex: Long
	var settings: Any?
	fun readSamples(): Any
}
