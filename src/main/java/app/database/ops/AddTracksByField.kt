package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * Inserts all tracks matching `<column> = '<value>'` into a brand-new playlist.
 *
 *  [column] is used as an SQL identifier and is inserted into the statement as is once it has
 *  been matched against the columns of the `track` table; [value] is bound as a parameter.
 */
class AddTracksByField(
    private val playlistName: String,
    private val playlistDescription: String,
    private val column: String,
    private val value: String,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // [column] is placed into the SQL text as is, so it must first match a real track column
        // name, ignoring case. Anything else throws IllegalArgumentException before any playlist
        // is created.
        require(trackColumns(database).any { it.equals(column, ignoreCase = true) }) {
            "Unknown track column: $column"
        }
        PlaylistStore.createPlaylist(database, playlistName, playlistDescription)
        // The newest playlist id is read back from sqlite_sequence.
        database.execSQL(
            "insert into playlist_track (playlist_id, track_id) " +
                "select (select seq from sqlite_sequence where name = 'playlist'), id " +
                "from track where $column = ?",
            arrayOf<Any>(value),
        )
        PlaylistStore.recalculateTrackCount(database)
    }

    private fun trackColumns(database: SQLiteDatabase): Set<String> =
        database.rawQuery("pragma table_info(track)", null).use { c ->
            val names = HashSet<String>()
            val nameIndex = c.getColumnIndexOrThrow("name")
            while (c.moveToNext()) {
                names.add(c.getString(nameIndex))
            }
            names
        }
}
