package app.playback

import app.database.ops.RefreshPlaylist
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

/**
 * Refreshes the cached playlist in the background when the fragment has a context.
 */
class CacheRefresher(private val viewModel: PlaylistAdapter) {

    suspend fun refresh() {
        val fragmentContext = viewModel.fragment.context
        // Fragment.context is null when the fragment is not attached, so the refresh is skipped
        // and nothing is written.
        if (fragmentContext != null) {
            val playlist = viewModel.playlist
            withContext(IoDispatcher.dispatcher) {
                CacheWriteBlock(RefreshPlaylist(playlist), fragmentContext).execute()
            }
        }
    }
}
