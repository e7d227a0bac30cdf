package app.player.listeners

import android.os.Handler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.io.PlaybackController
import app.artist.Track

/**
 * Resolves a string for [cacheEntry] on the IO dispatcher, then, while holding the [hostHolder] lock,
 * posts an [ArtistItem] built from it to the controller's handler.
 *
 * @param hostHolder the controller whose handler receives the runnable.
 * @param cacheEntry the track the string is resolved for.
 * @param delayMillis value passed on to the runnable.
 * @param flag boolean flag passed on to the runnable.
 */
suspend fun postCoroutine(hostHolder: PlaybackController, cacheEntry: Track, delayMillis: Long, flag: Boolean) {
    val controller = hostHolder
    // The path is resolved on the IO dispatcher, and the coroutine then resumes on the caller's
    // context.
    val path = withContext(Dispatchers.IO) {
        cacheEntry.resolvePath()
    }
    // Posting under the controller's monitor orders it with other code synchronized on the same
    // controller.
    synchronized(controller) {
        (controller.handler as Handler).post(ArtistItem(flag, controller, path, delayMillis))
    }
}
