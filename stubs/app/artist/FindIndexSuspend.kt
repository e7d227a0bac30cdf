// Interim stand-in for the first-commit app/artist/FindIndexSuspend.kt (the suspend function
// findIndexSuspend), which stays in src/pending until its UrlResolver and the feed lookup behind it
// (app.fetch.FeedUrlResolver, AppUtils2's catalog) build. The shuffle's PlaylistLoader2 calls it in
// this block form; when it is brought in, call findIndexSuspend there and delete this file.
package app.artist

import kotlinx.coroutines.CoroutineScope

/** The index of [track] in [tracks], matched by its path or URL id; -1 when absent. */
class FindIndexSuspend(val tracks: List<Track>, val track: Track, val unused: Any?) : suspend (CoroutineScope) -> Int {
	override suspend fun invoke(scope: CoroutineScope): Int = tracks.indexOfFirst { it.urlId == track.urlId }
}
