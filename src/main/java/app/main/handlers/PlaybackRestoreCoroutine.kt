/*
 * Stores a named track in a playlist on the database dispatcher, then posts two refresh events for
 * the favorites list and home screen. A null text makes execute return at once, with no database
 * work and no events. The playlist id comes from the cached PlaylistStore.likedPlaylistId, falling
 * back to a lookup by type 15 when the cache holds -1.
 */
package app.main.handlers

import database.ContextBlock
import database.IoDispatcher as DatabaseDispatcher
import app.database.ops.PlaylistStore
import app.database.ops.ReplacePlaylistTracks
import app.events.ReloadTracksFragmentFavoritesEvent
import events.HomeFragment
import app.support.AppUtils
import com.at.MainActivity
import kotlinx.coroutines.withContext

internal class PlaybackRestoreCoroutine(
    private val text: String?,
    private val mainActivity: MainActivity,
    private val trackId: Long
) {
    suspend fun execute() {
        val name = text ?: return

        var playlistId = PlaylistStore.likedPlaylistId
        val activity = mainActivity
        val track = trackId
        // -1 marks a cached id that has not been set yet.
        if (playlistId == -1L) {
            playlistId = PlaylistStore.getPlaylistIdForType(activity, 15)
        }

        val replace = ReplacePlaylistTracks(track, playlistId, name)
        withContext(DatabaseDispatcher.dispatcher) {
            ContextBlock(replace, activity).execute()
        }

        // The events are posted only after withContext returns, so they follow the finished write.
        AppUtils.postEvent(ReloadTracksFragmentFavoritesEvent())
        AppUtils.postEvent(HomeFragment())
    }
}
