/*
 * Refreshes a playlist. If it has a stored id and isExpired reports it current, tracks are loaded
 * from the database into a copy and applied back to the original. Otherwise the podcast feed is
 * fetched on IO and PlaylistRemoveLauncher runs with the expiry flag.
 */
package app.playlist4

import android.content.Context
import app.database.ops.PlaylistRemoveLauncher
import app.database.ops.TrackLoader
import app.fetch.loadPodcastFeed
import database.CopyToCacheTask
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkPlaylist(
    context: Context,
    playlist: Playlist,
) {
    val isOutdated = PlaylistHelper.isExpired(
        context,
        playlist
    )
    if (
        playlist.id != -1L &&
        !isOutdated
    ) {
        // TrackLoader fills the object returned by copyPlaylist, and applyResult then carries that
        // result to the caller's playlist.
        val dummyPlaylist =
            PlaylistHelper
                .copyPlaylist(
                    playlist
                )
        withContext(
            IoDispatcher,
            CopyToCacheTask(
                TrackLoader(
                    context,
                    dummyPlaylist
                ),
                context
            )
        )
        PlaylistHelper
            .applyResult(
                dummyPlaylist,
                playlist
            )
        return
    }
    withContext(Dispatchers.IO) {
        loadPodcastFeed(
            playlist
        )
    }
    // Also reached after a fresh fetch, with isOutdated telling the launcher whether a stored copy
    // had expired.
    withContext(
        Dispatchers.IO,
        PlaylistRemoveLauncher(
            context,
            playlist,
            isOutdated
        )
    )
}
