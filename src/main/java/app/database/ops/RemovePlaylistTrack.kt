/*
 * Hands the track and playlist ids to PlaylistStore.removeTrackIfOrphan, then calls
 * PlaylistStore.refreshTrackCount for that playlist, in that order.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class RemovePlaylistTrack(private val trackId: Long, private val playlistId: Long) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.removeTrackIfOrphan(database, trackId, playlistId)
        PlaylistStore.refreshTrackCount(database, playlistId)
    }
}
