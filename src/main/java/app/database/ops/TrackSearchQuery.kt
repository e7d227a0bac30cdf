package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class TrackSearchQuery(private val filter: Playlist) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // Single quotes are doubled so the keyword stays inside the LIKE literals
        val keyword = filter.keyword.toString().replace("'", "''")
        PlaylistStore.readTracksFromQuery(
            database,
            "select * from track where file_name like '/%' and (title like '%" + keyword + "%' or artist like '%" + keyword + "%' or album like '%" + keyword + "%')",
            filter
        )
    }
}
