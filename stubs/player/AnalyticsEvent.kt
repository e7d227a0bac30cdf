// Stand-in for a library part that is private in the served library: Media3 analytics collector's event with
// decoder counters, sent by the library branch 2 of the merged class app.dispatch.ActionRunnable.
// Kind 6 tells that the video renderer was disabled.
package player

import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener

class AnalyticsEvent(
	private val eventTime: AnalyticsListener.EventTime,
	private val counters: DecoderCounters,
	private val kind: Int
) : androidx.media3.common.util.ListenerSet.Event<AnalyticsListener> {
	override fun invoke(listener: AnalyticsListener) {
		if (kind == 6) listener.onVideoDisabled(eventTime, counters)
	}
}
