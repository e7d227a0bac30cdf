// Stand-in for the Media3 video renderer's state that its frame listener reads (private inside the
// served Media3): the output surface, its event dispatcher and the dropped-buffer counter.
package video

import android.view.Surface

interface StreamUtils {
	val surface: Surface?
	val eventDispatcher: PlaybackMetricsCollector
	var surfaceReported: Boolean

	fun recordDroppedBuffers(droppedInputBuffers: Int, droppedDecoderBuffers: Int)
}
