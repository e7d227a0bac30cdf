package app.player.listeners

import android.content.Context
import com.at.player.PlayerService

/** Loads the current track's artwork into the playback notification. */
object ArtworkLoader {
    /** Off while the main screen shows no player of its own (MainActivityRunnable 17). */
    private var loadingEnabled = true

    @JvmStatic
    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    /** Loads the cover into the notification, unless loading is off. */
    @JvmStatic
    fun load(context: Context) {
        if (loadingEnabled) refresh()
    }

    /** Reloads the current cover into the running service's notification; no service, nothing. */
    @JvmStatic
    fun refresh() {
        PlayerService.instance?.updateNotification(true)
    }
}
