/*
 * Records a track play by handing the context, database and playlist id to
 * PlaylistStore.recordTrackPlay.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class PlaylistDbUpdate(
    private val playlistId: Long,
    private val context: Context,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        PlaylistStore.recordTrackPlay(context, db, playlistId)
    }
}
