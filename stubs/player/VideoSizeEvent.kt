// Stand-in for a library part that is private in the served library: Media3's event telling the player's
// listeners the new video size, sent by the library branch 1 of the merged class app.dispatch.ActionRunnable.
package player

import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet

class VideoSizeEvent(private val videoSize: VideoSize) : ListenerSet.Event<Player.Listener> {
	override fun invoke(listener: Player.Listener) = listener.onVideoSizeChanged(videoSize)
}
