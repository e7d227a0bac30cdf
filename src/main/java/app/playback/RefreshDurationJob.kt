/*
 * Refreshes a playlist summary on IoDispatcher, handing RefreshPlaylistSummary the given id and
 * the fragment's current playlist id, together with the activity.
 */
package app.playback

import com.at.MainActivity
import app.database.ops.RefreshPlaylistSummary
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs the playlist summary refresh on the database dispatcher.
 */
suspend fun refreshDurationJob(activity: MainActivity, playlistId: Long, fragment: TracksFragment) {
    // Read on the caller's thread, before the context switch.
    val targetId = fragment.adapterHolder.playlist.id
    withContext(IoDispatcher, ContextBlock(RefreshPlaylistSummary(playlistId, targetId), activity))
}
