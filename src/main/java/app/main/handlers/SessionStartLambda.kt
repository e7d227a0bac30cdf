/*
 * Starts a session by running the controller's action on a new, empty playlist.
 */
package app.main.handlers

import app.playback.PlaybackHolder
import app.playlist4.Playlist

val sessionStart: suspend (PlaybackHolder) -> Unit = { sessionHolder ->
    val playlist = Playlist()
    sessionHolder.controller.onAction(playlist)

}
