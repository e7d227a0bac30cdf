/*
 * Looks up the stored playlist for the first of four configured provider ids. When none exists (id
 * -1), it tags the returned object with that provider and type 100. It then builds the page on the
 * main thread, passing all four ids.
 */
package app.playback

import app.database.ops.PlaylistStore
import app.support.AppConfig
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadStartup(activity: MainActivity) {
    val providers = listOf(
        AppConfig.providerId1.value,
        AppConfig.providerId2.value,
        AppConfig.providerId3.value,
        AppConfig.providerId4.value
    )
    // Only the first id is looked up; the full list goes on to setupPage.
    val providerId = providers.first()
    val playlist = PlaylistStore.instance.findPlaylistByYoutubeId(activity, providerId)
    // No stored playlist yet: start one for the first provider
    if (playlist.id == -1L) {
        playlist.providerId = providers.first()
        playlist.type = 100
    }
    withContext(Dispatchers.Main) { setupPage(activity, playlist, providers) }

}
