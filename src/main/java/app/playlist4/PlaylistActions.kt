package app.playlist4

/**
 * The work behind a track list page (kept as its adapter's playlistQueue): [onAction] fills or
 * refreshes [Playlist] for the page.
 */
interface PlaylistActions {
    suspend fun onAction(playlist: Playlist)
}
