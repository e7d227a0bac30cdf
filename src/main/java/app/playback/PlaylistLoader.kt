/*
 * Stores the adapter's own playlist, not the argument. It clears the loading flag when the given
 * playlist is empty or everything is loaded, then hides the spinner and resets playback.
 */
package app.playback

import app.playlist4.Playlist

internal suspend fun loadPlaylist(fragment: PlaylistAdapter, playlist: Playlist) {
    fragment.storePlaylist(fragment.playlist)
    if (playlist.isEmpty() || fragment.isFullyLoaded()) {
        fragment.setLoading(false)
    }
    fragment.setSpinnerVisible(false)
    PlaylistAdapter.resetPlayback(fragment)
}
