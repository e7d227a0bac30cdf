package app.playback

import kotlin.collections.listOf as R
import kotlin.collections.first as g0
import app.database.ops.PlaylistStore
import app.support.AppConfig
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadStartup(activity: MainActivity) {
    val providers = R(
        AppConfig.providerId1.value,
        AppConfig.providerId2.value,
        AppConfig.providerId3.value,
        AppConfig.providerId4.value
    )
    val providerId = providers.g0()
    val playlist = PlaylistStore.instance.findPlaylistByYoutubeId(activity, providerId)
    // No stored playlist yet: start one for the first provider
    if (playlist.id == -1L) {
        playlist.providerId = providers.g0()
        playlist.type = 100
    }
    withContext(Dispatchers.Main) { setupPage(activity, playlist, providers) }

}
