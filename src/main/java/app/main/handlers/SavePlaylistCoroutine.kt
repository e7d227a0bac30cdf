/*
 * Writes the track through a cache write block on the database dispatcher. Only after that block
 * returns does it refresh the last modified playlist's details with the track's id and cover art.
 * It then shows a short toast naming the localized title and opens the genre screen for the title
 * and track.
 */
package app.main.handlers

import android.widget.Toast
import app.artist.Track
import database.CacheWriteBlock
import database.IoDispatcher as dbDispatcher
import app.database.ops.AddTrackBatch
import app.database.ops.PlaylistStore
import app.ui.DialogUtils
import app.support.getLocalizedString
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.savePlaylist(title: String, track: Track) {
    withContext(dbDispatcher) {
        CacheWriteBlock(AddTrackBatch(track), this@savePlaylist).invoke(this)
    }
    PlaylistStore.refreshPlaylistDetails(this@savePlaylist, track.id, Options.lastModifiedPlaylistId, track.coverArt
    )
    DialogUtils.postToast(this@savePlaylist, Toast.LENGTH_SHORT, java.lang.String.format(getString(R.string.playlist_has_been_saved), getLocalizedString(this@savePlaylist, title))
    )
    MainActivity.openGenre(this@savePlaylist, title, track)
}
