package app.playlist4

/** Loads a playlist's tracks (PlayerCommandHandler). */
interface PlaylistCallback {
    suspend fun onPlaylist(playlist: Playlist): Any?
}

/** Loads the tracks of two playlists in the background (PlayerCommandHandler). */
interface PlaylistPairCallback {
    suspend fun onPlaylists(first: Playlist, second: Playlist): Any?
}
