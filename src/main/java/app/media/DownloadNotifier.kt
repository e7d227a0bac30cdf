package app.media

import android.content.Context
import app.artist.Track
import app.database.ops.InsertPlaylistTrack
import app.database.ops.PlaylistStore
import app.events.ReloadTracksFragmentEvent
import org.greenrobot.eventbus.EventBus

/** Tells the app that a track was downloaded. */
object DownloadNotifier {
	/**
	 * Puts the downloaded [track] (stored first when it is not yet) at the end of the downloads
	 * list, the playlist of type 17; open lists reload.
	 */
	@JvmStatic
	suspend fun onDownloaded(context: Context, track: Track) {
		database.readDatabase(context, Unit) { db ->
			PlaylistStore.insertOrFindTrack(db, track)
			InsertPlaylistTrack(track, 0L, -1L).invoke(db)
		}
		EventBus.getDefault().post(ReloadTracksFragmentEvent())
	}
}
