/*
 * Lets an ItemTouchHelper reorder rows by vertical drag in one of two lists picked by mode: 0 for
 * playlist covers in a PlaylistsFragment, any other value for tracks in a TracksFragment.
 * getMovementFlags and canDropOver limit drags to CoverHolder or PlayerViewHolder rows. onMove
 * reorders the backing list and the adapter step by step while recording the step's positions.
 * onSelectedChanged resets those positions when a drag starts and, when a drag that moved a row
 * ends, starts persisting on Dispatchers.IO. The fragment is cast to the class matching mode, so a
 * mismatched pair throws ClassCastException on the first move or drop.
 */
package app.playlist3

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.playback.PlayerViewHolder
import app.playback.TracksFragment
import app.ui.VibrationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemMoveCallback(val fragment: Fragment, val mode : Int): ItemTouchHelper.Callback() {

    /**
     * Adapter positions of the latest onMove step, or -1 before any step of the current drag;
     * since each step overwrites them, at the drop they describe only the last step, not the whole
     * drag.
     */
    var fromPosition = -1
    var toPosition = -1

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {

        // A row may only land on another row of the same holder type, so other row kinds are not
        // offered as drop targets.
        return when(mode) {

            0 -> {
                current is CoverHolder && target is CoverHolder
            }

            else -> {
                current is PlayerViewHolder && target is PlayerViewHolder
            }

        }

    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {

        when(mode) {

            0 -> {

                super.clearView(recyclerView, viewHolder)
                // Removes the highlight that onSelectedChanged sets when a drag starts.
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)

            }

            else -> {

                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)

            }

        }

    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {

        when(mode) {

            0 -> {

                // Zero movement flags means rows other than covers cannot be dragged at all.
                if (viewHolder !is CoverHolder) {
                    return 0
                }

            }

            else -> {

                if (viewHolder !is PlayerViewHolder) {
                    return 0
                }

            }

        }

        // Vertical drag only and no swipe directions, so onSwiped is never needed.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(dragFlags, 0)

    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {

        return when(mode) {

            0 -> {

                fromPosition = viewHolder.bindingAdapterPosition
                toPosition = target.bindingAdapterPosition

                val finalToPosition = toPosition
                var swapped = false

                val playlistsFragment = fragment as PlaylistsFragment
                if (viewHolder is CoverHolder && target is CoverHolder) {
                    val fp = fromPosition
                    val adapter = playlistsFragment.adapter
                    val mainList = adapter.items
                    // Adapter positions are mapped through VibrationHelper.countRemainingItems
                    // over displayItems, and the results index into items, so the two lists must
                    // be kept in step by buildItems below.
                    val fromPositionFiltered = VibrationHelper.countRemainingItems(fp, adapter.displayItems)
                    val toPositionFiltered = VibrationHelper.countRemainingItems(finalToPosition, adapter.displayItems)

                    if (fromPositionFiltered != toPositionFiltered) {
                        // Collects the ids of every item whose position field changes, the moved
                        // one included; saveChangedPositions is started once the drag ends.
                        val changedIds = adapter.selectedIds
                        var newPosition = 0
                        // Moving down lowers each position between the two indexes by one and
                        // gives the moved item the last one's old position: with positions 10, 11,
                        // 12, 13 at indexes 0 to 3 and a move from 1 to 3, indexes 2 and 3 become
                        // 11 and 12, and newPosition ends as 12 + 1 = 13.
                        if (toPositionFiltered > fromPositionFiltered) {
                            for (i_ in fromPositionFiltered + 1..toPositionFiltered) {
                                val item = mainList[i_]
                                item.position--
                                newPosition = item.position
                                changedIds.add(item.id)
                            }
                            newPosition++
                        } else {
                            for (i_ in toPositionFiltered until fromPositionFiltered) {
                                val item = mainList[i_]
                                item.position++
                                changedIds.add(item.id)
                            }
                            // Moving up is the reverse: from 3 to 1, indexes 1 and 2 go from 11
                            // and 12 to 12 and 13, and the moved item takes 12 - 1 = 11, the
                            // position index 1 held before.
                            newPosition = mainList[toPositionFiltered].position - 1
                        }
                        val movedEntity = mainList.removeAt(fromPositionFiltered)
                        mainList.add(toPositionFiltered, movedEntity)
                        movedEntity.position = newPosition
                        changedIds.add(movedEntity.id)
                        // The display list is rebuilt before notifyItemMoved, which takes the raw
                        // adapter positions rather than the mapped indexes.
                        adapter.buildItems(mainList)
                        adapter.notifyItemMoved(fromPosition, toPosition)
                        swapped = true
                    }
                }

                swapped

            }

            else -> {

                var swapped = false
                fromPosition = viewHolder.bindingAdapterPosition
                val finalToPosition = target.bindingAdapterPosition
                toPosition = finalToPosition

                val tracksFragment = fragment as TracksFragment

                if (viewHolder is PlayerViewHolder
                    && target is PlayerViewHolder
                ) {
                    val fp = fromPosition
                    val adapter = tracksFragment.adapterHolder
                    // Reorders a copy of the tracks and writes it back only when the move is
                    // valid.
                    if (adapter.playlist.tracks.isNotEmpty()) {
                        val tracks = ArrayList<Track>()
                        tracks.addAll(adapter.playlist.tracks)
                        if (fp != finalToPosition) {
                            adapter.selectedTrack = PlaybackQueue.currentTrack
                            val items = adapter.items
                            val fromPositionFiltered = VibrationHelper.countRemainingItems(fp, items)
                            var finalPosition = VibrationHelper.countRemainingItems(
                                finalToPosition,
                                items
                            )
                            // The target index is clamped to 0..size-1: with 5 tracks a mapped 7
                            // becomes 4 and -1 becomes 0, while an out-of-range source index skips
                            // the move and leaves swapped false.
                            if (finalPosition < 0) {
                                finalPosition = 0
                            }
                            if (finalPosition >= tracks.size - 1) {
                                finalPosition = tracks.size - 1
                            }

                            if (fromPositionFiltered < 0 || fromPositionFiltered >= tracks.size) {
                                // do nothing
                            } else {
                                val track = tracks.removeAt(fromPositionFiltered)
                                tracks.add(finalPosition, track)
                                // The playlist's own list object is cleared and refilled rather
                                // than replaced, so every holder of that list sees the new order.
                                val mainList = adapter.playlist.tracks
                                mainList.clear()
                                mainList.addAll(tracks)
                                adapter.updateItems(adapter.playlist)
                                adapter.notifyItemMoved(fromPosition, toPosition)
                                swapped = true
                            }

                        }
                    }

                }

                swapped

            }

        }

    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {

        when(mode) {

            0 -> {

                // A new drag gets the highlight and forgets the previous drag's positions, so the
                // idle check below fires only if this drag moved a row.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.itemView?.setBackgroundColor(0x80424242.toInt()) // highlight
                    fromPosition = -1
                    toPosition = -1
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Saving waits for the drop instead of running in every onMove step, and runs
                    // in the view's lifecycle scope, so it is cancelled if the view is destroyed.
                    if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
                        val f = fragment as PlaylistsFragment

                        f.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {

                            f.adapter.saveChangedPositions()

                        }
                    }
                }

            }

            else -> {

                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.itemView?.setBackgroundColor(0x80424242.toInt()) // highlight
                    fromPosition = -1
                    toPosition = -1
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {

                        val tracksFragment = fragment as TracksFragment

                        // Only toPosition is mapped before this callback is handed to
                        // reorderAndRefreshQueue; fromPosition stays the raw adapter position of
                        // the last step.
                        toPosition = VibrationHelper.countRemainingItems(
                            toPosition,
                            tracksFragment.adapterHolder.items
                        )

                        tracksFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {

                            tracksFragment.reorderAndRefreshQueue(this@ItemMoveCallback)

                        }
                    }
                }

            }

        }

    }

}
