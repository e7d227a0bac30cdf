/*
 * Runs AddTracksByFilePrefix for playlistId and name through a CacheWriteBlock on IoDispatcher,
 * then refreshes the main activity on the main thread after the write returns.
 */
package app.playlist2

import android.content.Context
import app.database.ops.AddTracksByFilePrefix
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun persistPlaylistJob(
    context: Context,
    playlistId: Long,
    name: String,
    adapter: PlaylistAdapter
) {
    withContext(
        IoDispatcher,
        CacheWriteBlock(AddTracksByFilePrefix(playlistId, name), context)
    )
    withContext(Dispatchers.Main) {
        refreshAdapterJob(adapter)
    }
}
