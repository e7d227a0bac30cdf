package app.playback

import app.requests.PlaylistRequest

class ItemPlayer(private val host: TracksFragment, private val request: PlaylistRequest) {
    suspend fun run() {
        // Stores the request's playlist into this host's holder.
        host.adapterHolder.storePlaylist(request.playlist)
    }
}
