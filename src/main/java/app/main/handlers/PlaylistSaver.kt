/*
 * Imports playlists and their tracks into SQLite and reports success on the main thread once for
 * each playlist. For each pair, a playlist row is looked up by providerId in youtube_id. A match
 * copies its id and calls deletePlaylist; otherwise savePlaylist stores the playlist. The tracks
 * are then inserted, each one with a valid id is linked in playlist_track, and the row's
 * track_count and modified_date are updated.
 */
package app.main.handlers

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast
import app.artist.Track
import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import app.support.SystemUtils
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SQLiteDatabase.savePlaylists(
    activity: MainActivity,
    playlists: ArrayList<Pair<Playlist, ArrayList<Track>>>
) {
    playlists.forEach { playlistPair ->
        val pl = playlistPair.first
        var existingId: Long
        var store: Cursor? = null

        try {
            store = rawQuery(
                "select id from playlist  where youtube_id = ?",
                arrayOf((pl.providerId ?: -1).toString())
            )
            if (store != null && store.moveToFirst()) {
                existingId = store.getLong(0)
                pl.id = existingId
                // Closed and set to null early, so the finally block does not close the cursor a
                // second time.
                store.close()
                store = null

                PlaylistStore.deletePlaylist(activity, this, pl.id)
            } else {
                PlaylistStore.savePlaylist(this, pl)
            }
        } finally {
            if (store != null && !store.isClosed) store.close()
        }

        val trackList = playlistPair.second
        PlaylistStore.insertTracks(this, trackList, true)

        trackList.forEach { track ->
            if (track.id != -1L) {
                val cv = ContentValues().apply {
                    put("track_id", track.id)
                    put("playlist_id", pl.id)
                }
                insert("playlist_track", null, cv)
            }
        }

        // track_count takes the full list size, including any tracks that were not linked above.
        val size = trackList.size

        if (pl.id != -1L) {
            execSQL("update playlist set track_count = $size, modified_date = CURRENT_TIMESTAMP where id = ${pl.id}")
        }

        // Feedback switches to Main; if the activity is no longer alive, the database writes still
        // stand but no toast is shown and no event is logged.
        withContext(Dispatchers.Main) {
            if (SystemUtils.isContextAlive(activity)) {
                activity.onPlaylistGenerationSuccess()
                DialogUtils.postToastRunnable(
                    activity,
                    R.string.yt_playlist_generated_successfully,
                    Toast.LENGTH_SHORT
                )
                AppHelpers.logFirebaseEvent("import_youtube_playlist_success")
            }
        }
    }
}
