/*
 * Applies one choice from the playlist picker to a track. It picks one of three database actions
 * by the entry's fields and runs it on IoDispatcher through ContextBlock before any toast is
 * posted.
 */
package app.main.handlers

import app.artist.Track
import app.database.ops.AddTrackBatch
import app.database.ops.PlaylistStore
import app.database.ops.RemovePlaylistTrack
import database.ContextBlock
import database.IoDispatcher
import app.support.getLocalizedString
import app.ui.DialogUtils
import app.ui.dialog.PlaylistEntry
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.withContext

class PlaylistLoadTask(private val activity: MainActivity, private val track: Track) {

    suspend fun load(entry: PlaylistEntry) {
        val entryId = entry.id
        val entryName = entry.name
        val pinnedId = entry.pinnedId
        val selectedCountry = entry.selectedCountry
        // A non-blank selectedCountry wins over the id checks and goes to insertTrack.
        if (!selectedCountry.isBlank()) {
            withContext(IoDispatcher) {
                ContextBlock({ db -> insertTrack(db, track, entry) }, activity).invoke(this)
            }
        } else if (entry.id == -1L) {
            if (pinnedId != -1L) {
                val trackId = track.id
                withContext(IoDispatcher) {
                    ContextBlock(RemovePlaylistTrack(trackId, pinnedId), activity).invoke(this)
                }
                DialogUtils.postToast(
                    activity,
                    0,
                    String.format(activity.getString(2131887333), entryName)
                )
            }
        } else {
            // Any other id adds the track, refreshes that playlist's details, opens it, and
            // records it in Options as the last modified playlist.
            withContext(IoDispatcher) {
                ContextBlock(AddTrackBatch(track), activity).invoke(this)
            }
            PlaylistStore.refreshPlaylistDetails(activity, track.id, entryId, track.coverArt)
            DialogUtils.postToast(
                activity,
                0,
                String.format(
                    activity.getString(2131886132),
                    getLocalizedString(activity, entryName)
                )
            )
            MainActivity.openGenre(activity, entryName, track)
            Options.lastModifiedPlaylistId = entryId
            Options.lastModifiedPlaylistName = entryName
        }
    }
}
