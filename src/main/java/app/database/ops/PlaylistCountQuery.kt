package app.database.ops

import android.database.sqlite.SQLiteDatabase

class PlaylistCountQuery(private val playlistId: Int): suspend (SQLiteDatabase) -> Long {
    override suspend operator fun invoke(transaction: SQLiteDatabase): Long {
        // Result comes straight from PlaylistStore.findPlaylistIdByType, given playlistId.
        return PlaylistStore.findPlaylistIdByType(transaction, playlistId)
    }
}
