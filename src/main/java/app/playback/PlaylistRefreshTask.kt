package app.playback

import app.playlist4.Playlist

/**
 * Hands the playlist to updateItems, then signals a full data change so the list redraws.
 */
internal fun refreshPlaylistTask(fragment: PlaylistAdapter, playlist: Playlist) {
    val size = playlist.tracks.size
    fragment.updateItems(playlist)
    fragment.notifyDataSetChanged()
}
