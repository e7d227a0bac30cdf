/*
 * Renames one playlist row by id; an id of -1 is skipped, so nothing is written.
 */
package app.database.ops

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class PlaylistNameUpdater(
    private val playlistId: Long,
    private val name: String
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        if (playlistId != -1L) {
            val values = ContentValues().apply {
                put("name", name)
            }
            // The id is bound as a string argument; if no row matches, nothing changes and no
            // error is raised.
            db.update("playlist", values, "id=?", arrayOf(playlistId.toString()))
        }
    }
}
