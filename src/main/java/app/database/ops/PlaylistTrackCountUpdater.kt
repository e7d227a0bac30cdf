/*
 * Appends the playlist's tracks under the given id, then recomputes that playlist row's
 * track_count.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class PlaylistTrackCountUpdater(
    private val playlist: Playlist,
    private val playlistId: Long
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        val tracks = playlist.tracks
        val id = playlistId

        PlaylistStore.appendTracks(db, tracks, id.toLong())

        // The count runs after the append, so new links are included; the inner join skips links
        // whose track row is gone.
        db.execSQL("update playlist set track_count = (select count(*) from track inner join playlist_track on track.id = playlist_track.track_id where playlist_track.playlist_id = $id ) where id = $id")
    }
}
