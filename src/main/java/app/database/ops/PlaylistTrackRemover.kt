/*
 * Saves a playlist and its tracks; with deleteFirst it first removes the stored playlist row and
 * the non-local tracks that only this playlist used, so the playlist is saved anew.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class PlaylistTrackRemover(
    private val context: Context,
    private val playlist: Playlist,
    private val deleteFirst: Boolean
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        if (deleteFirst) {
            val id = playlist.id
            // Drops non-local tracks that belong only to this playlist, then the playlist row itself
            db.execSQL("delete from track where id in (select id from (select t.id, pt.playlist_id, count(*) as total from track t inner join playlist_track pt on t.id = pt.track_id inner join playlist p on p.id = pt.playlist_id where t.file_name not like '/%' group by t.file_name having total = 1) where playlist_id = $id)")
            db.delete("playlist", "id=?", arrayOf(id.toString()))
            // Setting id to -1 keeps the object from pointing at the deleted row when savePlaylist
            // runs next.
            playlist.id = -1L
        }

        // The playlist row is saved whether or not deleteFirst ran.
        PlaylistStore.savePlaylist(db, playlist)

        // Tracks are written only when the playlist has some; the row itself is already saved
        // above.
        if (playlist.hasTracks()) {
            PlaylistStore.savePlaylistTracks(context, db, playlist, true)
        }
    }
}
