// Stand-in for the Media3 video event dispatcher's fields (private inside the served Media3): the
// handler and the real Media3 listener that events are posted to.
package video

import android.os.Handler
import androidx.media3.exoplayer.video.VideoRendererEventListener

class PlaybackMetricsCollector(@JvmField val handler: Handler?, @JvmField val listener: VideoRendererEventListener?)
