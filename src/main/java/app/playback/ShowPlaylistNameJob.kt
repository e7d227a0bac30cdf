package app.playback

import com.at.MainActivity
import app.database.ops.CopyPlaylistInto
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

/**
 * Copies the current playlist into a new one with the given name.
 */
suspend fun showPlaylistNameJob(activity: MainActivity, playlistName: String, fragment: TracksFragment) {
    val adapter = fragment.adapterHolder
    // The cover comes from the first track. The hasTracks check avoids indexing an empty list,
    // which yields an empty cover string instead.
    val coverArt = if (adapter.playlist.hasTracks()) adapter.playlist.tracks[0].coverArt else ""
    // The copy runs on the database dispatcher and takes the source playlist by id.
    withContext(
        IoDispatcher.instance,
        ContextBlock(CopyPlaylistInto(adapter.playlist.id, playlistName, coverArt), activity)
    )
}
