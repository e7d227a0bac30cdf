/*
 * Sets the position column of one playlist row; both numbers go straight into the SQL, and an
 * unknown id updates nothing.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class PlaylistPositionUpdater(
    private val playlistId: Long,
    private val position: Int
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        db.execSQL("update playlist set position = $position where id = $playlistId")
    }
}
