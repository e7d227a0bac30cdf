package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class PlaylistSyncRunner(
    private val playlistId: Long,
    private val context: Context
) : DatabaseOperation<Unit> {
    public override suspend fun invoke(database: SQLiteDatabase) {
        var likedPid = PlaylistStore.likedPlaylistId
        // -1 means no id is cached yet, so it is looked up by playlist type
        if (likedPid == -1L) {
            likedPid = PlaylistStore.getPlaylistIdForType(context, 15)
        }
        // Removal runs before the recount, so the liked playlist's track_count reflects it.
        PlaylistStore.removeTrackIfOrphan(database, playlistId, likedPid)
        PlaylistStore.refreshTrackCount(database, likedPid)
    }
}
