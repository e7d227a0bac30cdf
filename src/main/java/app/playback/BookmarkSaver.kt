/*
 * Runs the adapter's queue action on a copy of its playlist, writes the result back, trims tracks
 * and imports the copy; returns false when there is no queue.
 */
package app.playback

import app.playlist4.PlaylistHelper

internal suspend fun saveBookmark(owner: PlaylistAdapter): Boolean {
    val playlistQueue = owner.playlistQueue ?: return false
    val playlist = PlaylistHelper.copyPlaylist(owner.playlist)
    playlistQueue.onAction(playlist)

    PlaylistHelper.applyResult(playlist, owner.playlist)
    PlaylistAdapter.trimPlaylistTracks(owner, owner.playlist)
    owner.importPlaylistAsync(playlist)
    return true
}
