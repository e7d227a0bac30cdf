/*
 * Hands the adapter's current playlist back to its own storePlaylist.
 */
package app.playback

class PlaybackResumer(private val player: PlaylistAdapter) {
    suspend fun run() {
        val playlist = player.playlist
        player.storePlaylist(playlist)
    }
}
