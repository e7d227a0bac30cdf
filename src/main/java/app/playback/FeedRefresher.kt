package app.playback

import app.playback.PlaylistAdapter as HomeFragment
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.withContext

/**
 * Clears the playlist tracks, then refreshes the feed when the IO block reports false.
 */
class FeedRefresher(private val viewModel: HomeFragment) {

    suspend fun refresh() {
        // Tracks are cleared first, and the feed is reloaded only when the clear block returns
        // false.
        viewModel.playlist.tracks.clear()
        val cacheCleared = withContext(Dispatchers.IO) {
            GenreCacheClearBlock(viewModel).execute()
        }
        if (!cacheCleared) {
            viewModel.refreshAsync()
        }
    }
}
