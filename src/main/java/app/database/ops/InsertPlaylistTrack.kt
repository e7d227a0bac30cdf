/*
 * Inserts one track row into a playlist, found either by its cached id or by its type. The row is
 * appended at the end with bookmark data and a creation time, and the playlist's stored track
 * count is raised.
 */
package app.database.ops

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.artist.Track

class InsertPlaylistTrack(
    private val track: Track,
    private val bookmarkPosition: Long,
    private val bookmarkPlaylistId: Long,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        var playlistId = PlaylistStore.downloadsPlaylistId
        // A cached id of -1 means it is unset, so the playlist is looked up by its type instead.
        if (playlistId == -1L) {
            // not cached yet: look the playlist up by its type
            playlistId = PlaylistStore.findPlaylistIdByType(db, 17)
        }

        // The count is raised before the insert, only when a row is added below.
        if (track.id != -1L) {
            PlaylistStore.incrementTrackCount(db, playlistId)
        }
        // compute position
        var maxPosition = 0
        // The number of rows already in the playlist becomes the new row's position, so positions
        // start at 0. For example, 3 existing rows give position 3.
        db.rawQuery(
            "SELECT count(*) as c FROM playlist_track WHERE playlist_id=" + playlistId, null
        ).use { cFindPosition ->
            if (cFindPosition.moveToFirst()) {
                val idx = cFindPosition.getColumnIndex("c")
                if (idx != -1) {
                    maxPosition = cFindPosition.getInt(idx)
                }
            }
        }

        val pt = track.id
        // A track id of -1 skips the insert, just as it skipped the count increment above.
        if (pt != -1L) {
            val item = ContentValues()
            item.put("track_id", track.id)
            item.put("playlist_id", playlistId)
            item.put("position", maxPosition)
            item.put("bookmark_position", bookmarkPosition)
            item.put("bookmark_playlist_id", bookmarkPlaylistId)
            item.put("created_date", System.currentTimeMillis())
            db.insert("playlist_track", null, item)
        }
    }
}
