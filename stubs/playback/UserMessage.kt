// Stand-in for a library part that is private in the served library: Media3's ExoPlayerImpl as reached from
// its posted messages (video size, listeners, analytics collector), behind the library branches 1, 2 and 3
// of the merged class app.dispatch.ActionRunnable. No job of the app reaches it.
package playback

import android.view.Surface
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource

interface UserMessage {
	val listener: Listener

	/** The player's own listener, holding the player. */
	interface Listener {
		val impl: PlayerImpl
	}

	interface PlayerImpl {
		var videoSize: VideoSize
		val listeners: ListenerSet<Player.Listener>
		val analyticsCollector: Collector
		fun setVideoSurface(surface: Surface?)
	}

	interface Collector {
		val periodTracker: PeriodTracker
		fun createEventRecord(periodId: MediaSource.MediaPeriodId?): AnalyticsListener.EventTime
		fun sendEvent(eventTime: AnalyticsListener.EventTime, eventFlag: Int, event: ListenerSet.Event<AnalyticsListener>)
	}

	interface PeriodTracker {
		val readingPeriod: MediaSource.MediaPeriodId?
	}
}
