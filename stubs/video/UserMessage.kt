// Stand-in for the Media3 event dispatcher's posted lambda (private inside the served Media3): tells
// the real Media3 listener that the first frame reached the surface.
package video

import android.view.Surface

class UserMessage(
	private val dispatcher: PlaybackMetricsCollector,
	private val surface: Surface,
	private val renderTimeMs: Long,
	private val kind: Int
) : Runnable {
	override fun run() {
		dispatcher.listener?.onRenderedFirstFrame(surface, renderTimeMs)
	}
}
