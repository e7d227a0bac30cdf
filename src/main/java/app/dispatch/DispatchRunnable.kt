package app.dispatch

import app.playlist4.Playlist
import com.at.MainActivity

/** Kind 14: the queue changed, the main screen shows its current track. */
class DispatchRunnable(val kind: Int, val activity: MainActivity, val playlist: Playlist) : Runnable {
	override fun run() {
		if (kind == 14) activity.updateNowPlaying()
	}
}
