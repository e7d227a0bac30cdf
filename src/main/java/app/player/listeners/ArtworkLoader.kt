package app.player.listeners

import com.at.player.PlayerService

/** Loads the current track's artwork into the playback notification. */
object ArtworkLoader {
    /** Reloads the current cover into the running service's notification; no service, nothing. */
    @JvmStatic
    fun refresh() {
        PlayerService.instance?.updateNotification(true)
    }
}
