package app.database.ops

import android.database.sqlite.SQLiteDatabase

class PlaylistIdByTypeQuery(private val type: Int): suspend (SQLiteDatabase) -> Long {
    override suspend operator fun invoke(transaction: SQLiteDatabase): Long {
        // Result comes straight from PlaylistStore.findPlaylistIdByType, given the type.
        return PlaylistStore.findPlaylistIdByType(transaction, type)
    }
}
