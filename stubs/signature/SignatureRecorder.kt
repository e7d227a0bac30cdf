// Interim stand-in for the first-commit src/pending/java/signature/SignatureRecorder.kt, which
// stays in src/pending (it needs ShazamKit's SigX, not served). Only what branch 27 of the merged
// class app.runner.ActionRunnable calls. Delete this file when the real one is brought in.
package signature

import kotlinx.coroutines.flow.StateFlow

interface SignatureRecorder {
	/** The audio fed since the last reset, in ms. */
	val bufferedDuration: StateFlow<Long>
	fun feedAudio(timestamp: Long, audioData: ByteArray, size: Int)
}
