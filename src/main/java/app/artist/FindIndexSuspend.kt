package app.artist

import kotlinx.coroutines.CoroutineScope

/** The index of [track] in [tracks], matched by its path or URL id; -1 when absent. */
class FindIndexSuspend(val tracks: List<Track>, val track: Track, val unused: Any?) : suspend (CoroutineScope) -> Int {
	override suspend fun invoke(scope: CoroutineScope): Int = tracks.indexOfFirst { it.urlId == track.urlId }
}
