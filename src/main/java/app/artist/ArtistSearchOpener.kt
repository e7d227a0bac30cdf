/*
 * Finds a stored playlist for the keyword and refreshes it with PlaylistFetchTask. It then
 * resolves the channel of the first track into channelRef and opens that channel through
 * openArtistRadio on the main thread.
 */
package app.artist

import app.database.ops.PlaylistStore
import app.playback2.fetchAuthorHandle
import app.fetch.PlaylistFetchTask
import com.at.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Looks up a playlist for [key], resolves the channel of its first track into
 * [channelRef] and opens it.
 */
internal suspend fun openArtistSearch(
    activity: MainActivity,
    key: String,
    context: MainActivity,
    channelRef: Ref.ObjectRef<Any?>,
) {
    val playlist = PlaylistStore.findPlaylistByKeyword(activity, key, 100)
    withContext(Dispatchers.IO) {
        PlaylistFetchTask(context, key, playlist).run()
    }
    // An empty playlist ends here silently, with no toast and no event.
    if (!playlist.hasTracks()) return

    // Only the first track seeds the channel lookup.
    val seedTrack = playlist.tracks[0] as Track
    val id = seedTrack.urlId
    channelRef.element = (
        withContext(Dispatchers.IO) {
            fetchAuthorHandle(id)
        }
    )
    withContext(Dispatchers.Main) {
        openArtistRadio(channelRef, seedTrack, context)
    }
}
