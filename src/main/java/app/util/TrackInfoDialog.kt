/*
 * Builds, shows and returns an alert dialog that lists the track's non-blank fields one per line,
 * and calls [onClose] when it is dismissed.
 */
package app.util

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.artist.Track
import app.ui.DialogUtils
import com.at.MainActivity
import com.at.R

/** The current track's details (title, artist, album, genre, length, address) in a dialog. */
object TrackInfoDialog {
	fun show(activity: MainActivity, track: Track, onClose: DialogInterface.OnDismissListener): AlertDialog {
		// Blank fields are dropped, so a track with only a title and an artist shows two lines.
		val lines = listOf(
			track.title, track.artist, track.album, track.genre, track.durationText, track.getResolvedUrl()
		).filter { it.isNotBlank() }
		val dialog = AlertDialog.Builder(activity, DialogUtils.dialogTheme)
			.setTitle(R.string.track_info)
			.setMessage(lines.joinToString("\n"))
			.setPositiveButton(android.R.string.ok, null)
			.setOnDismissListener(onClose)
			.create()
		dialog.show()
		return dialog
	}
}
