package app.playback

import app.artist.Track
import app.playlist4.PlaylistHelper

/**
 * Merges selected tracks into the playlist and persists changes.
 */
suspend fun saveSelectionJob(tracks: List<Track>, viewModel: PlaylistAdapter) {
    // Merge first, then store, so the saved playlist includes the merged tracks.
    PlaylistHelper.mergeTracks(tracks, viewModel.playlist)
    viewModel.storePlaylist(viewModel.playlist)
}
