package persistence

import android.content.Context
import app.database.ops.MarkTrackDownloaded
import app.database.ops.TrackFileNameUpdater
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

/** Stored-track updates after a download (a track not yet stored, id -1, changes nothing). */
object TrackStore {
	/** Stores [fileName] ("<url id>_T:_<local path>") as the track's address. */
	@JvmStatic
	suspend fun updateDownloadUrl(context: Context, trackId: Long, fileName: String) {
		withContext(IoDispatcher, ContextBlock(TrackFileNameUpdater(trackId, fileName), context))
	}

	/** Marks the track downloaded (download status 2), its address unchanged. */
	@JvmStatic
	suspend fun markDownloaded(context: Context, trackId: Long) {
		withContext(IoDispatcher, ContextBlock(MarkTrackDownloaded(trackId), context))
	}
}
