package app.main.handlers

import android.content.DialogInterface
import android.content.Intent
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.artist.Track
import app.playback.SearchLauncher
import app.util.TrackInfoDialog
import com.at.MainActivity
import com.at.R
import com.at.ui.dialogs.PlaybackSpeedPicker

/**
 * Kind 0: a pick in the player's track menu (ActionClickListener 11). Each row carries a fixed code as
 * its item id: 0 related tracks, 1 rename (the tag editor), 4 lyrics, 6 info, 7 tracks from the stream, 8 equaliser, 9 speed,
 * 11 share, 15 cancel. The menu closes after the pick.
 */
class DialogClickListener(private val kind: Int, private val target: Any, private val item: Any) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) {
		val list: ListView? = (dialog as? AlertDialog)?.listView
		val code = list?.adapter?.getItemId(which) ?: -1L
		dialog.dismiss()
		// Kind 3: the "no" of the player overlay's quit prompt (GestureTouchListener): it only closes.
		if (kind == 3) return
		val activity = target as MainActivity
		val track = item as Track

		when (code) {
			0L, 7L -> SearchLauncher.search(activity, track.displayTitle)
			1L -> com.at.tags.TagEditorActivity.open(activity, track)
			4L -> MusicUtils.showLyrics(activity, track, false)
			6L -> TrackInfoDialog.show(activity, track, TrackInfoCallback(activity, track, 0))
			8L -> activity.showEqualizer()
			9L -> activity.startActivity(Intent(activity, PlaybackSpeedPicker::class.java)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS))
			11L -> activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, track.displayTitle)
				.putExtra(Intent.EXTRA_TEXT, track.displayTitle + "\n" + track.getResolvedUrl()), activity.getString(R.string.share_audio_file)))
		}
	}
}

/** Kind 0: the player's track menu closed; the player shows the current track again. */
class TrackMenuDismissListener(private val activity: MainActivity, private val kind: Int) : DialogInterface.OnDismissListener {
	override fun onDismiss(dialog: DialogInterface?) {
		activity.updateNowPlaying()
	}
}
