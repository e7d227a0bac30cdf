package app.artist

import app.playback2.fetchAuthorHandle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the channel link for the given artist into [ref].
 */
internal suspend fun loadArtistArt(
    ref: Ref.ObjectRef<Any?>,
    artist: Track,
) {
    val id = artist.urlId
    // Runs the fetch on the IO dispatcher; callers read ref.value only after this returns.
    ref.element = (
        withContext(Dispatchers.IO) {
            fetchAuthorHandle(id)
        }
    )
}
