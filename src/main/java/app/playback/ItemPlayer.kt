/*
 * Copies the playlist carried by a queue-update event into the fragment's adapter holder.
 */
package app.playback

import app.events.UpdateQueueAdapterEvent

class ItemPlayer(private val host: TracksFragment, private val request: UpdateQueueAdapterEvent) {
    suspend fun run() {
        host.adapterHolder.storePlaylist(request.playlist)
    }
}
