package app.main.handlers

import android.content.DialogInterface
import app.artist.Track
import com.at.MainActivity

/** Kind 0: once the track info dialog for [track] closes, the player shows the current track again. */
class TrackInfoCallback(private val activity: MainActivity, private val track: Track, private val kind: Int) : DialogInterface.OnDismissListener {
	override fun onDismiss(dialog: DialogInterface?) {
		activity.updateNowPlaying()
	}
}
