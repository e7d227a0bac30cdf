package app.playback

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.withContext

/**
 * Clears the playlist tracks, then refreshes the feed when the IO block reports false.
 */
class FeedRefresher(private val adapter: PlaylistAdapter) {

    suspend fun refresh() {
        // Tracks are cleared first, and the feed is reloaded only when the clear block returns
        // false.
        adapter.playlist.tracks.clear()
        val cacheCleared = withContext(Dispatchers.IO) {
            GenreCacheClearBlock(adapter).execute()
        }
        if (!cacheCleared) {
            adapter.refreshAsync()
        }
    }
}
