package app.database.ops

import android.database.sqlite.SQLiteDatabase

class TrackRangeUpdate(private val start: Long, private val end: Long) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // Removal runs before the recount so the count reflects it.
        PlaylistStore.removeTrackIfOrphan(database, start, end)
        PlaylistStore.refreshTrackCount(database, end)
    }
}
