/*
 * After an item move, refreshes the title only when the target position is 0, then refreshes the
 * list in every case.
 */
package app.playback

import app.playlist3.ItemMoveCallback

class QueueRefresher(private val host: TracksFragment, private val request: ItemMoveCallback) {
    fun run() {
        val holder = host.adapterHolder
        if (request.toPosition == 0) {
            holder.refreshTitle()
        }
        holder.refreshList()
    }
}
