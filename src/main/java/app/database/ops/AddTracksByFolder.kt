package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.TextUtil

/**
 * Inserts all tracks whose `file_name` starts with the given folder path into a brand new playlist.
 */
class AddTracksByFolder(
    private val playlistName: String,
    private val playlistDescription: String,
    private val folderPath: String,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // This must run before the insert so that sqlite_sequence holds the new row. A % is
        // appended to [folderPath], so it matches as a prefix; any % or _ it contains is escaped.
        PlaylistStore.createPlaylist(database, playlistName, playlistDescription)
        // The newest playlist id is read back from sqlite_sequence.
        database.execSQL(
            "insert into playlist_track (playlist_id, track_id) " +
                "select (select seq from sqlite_sequence where name = 'playlist'), id " +
                "from track where file_name like ? escape '\\'",
            arrayOf<Any>(TextUtil.escapeLike(folderPath) + "%"),
        )
        PlaylistStore.recalculateTrackCount(database)
    }
}
