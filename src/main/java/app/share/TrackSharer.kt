package app.share

import android.content.Context
import android.content.Intent
import app.artist.Track
import com.at.R

/** Shares one track (its title and address) through the system share sheet. */
object TrackSharer {
	@JvmStatic
	fun shareTrack(context: Context, track: Track) {
		context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
			.putExtra(Intent.EXTRA_SUBJECT, track.displayTitle)
			.putExtra(Intent.EXTRA_TEXT, track.displayTitle + "\n" + track.getResolvedUrl()), context.getString(R.string.share_audio_file))
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
	}
}
