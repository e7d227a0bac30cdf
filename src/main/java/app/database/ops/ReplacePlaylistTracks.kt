package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * Rebuilds the `playlist_track` rows of a playlist with [trackId] placed first, followed by the
 * tracks the playlist already held, then updates the playlist's track count.
 */
class ReplacePlaylistTracks(
    private val trackId: Long,
    private val playlistId: Long,
    private val playlistName: String,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // Seed the array with [trackId] so it ends up first in the playlist.
        var trackIds: LongArray = longArrayOf(trackId)

        database.rawQuery(
            "select track_id from playlist_track where playlist_id = $playlistId",
            null,
        ).use { c ->
            if (c != null && c.moveToFirst()) {
                do {
                    val existingTrackId = c.getLong(0)
                    // The array grows by one per row, so existing tracks keep cursor order after
                    // [trackId]. Existing 7 and 9 with [trackId] 3 give [3, 7, 9].
                    val grown = trackIds.copyOf(trackIds.size + 1)
                    grown[grown.size - 1] = existingTrackId
                    trackIds = grown
                } while (c.moveToNext())
            }
        }
        // The old rows are deleted only after being copied into [trackIds], so they are written
        // back rather than lost.
        database.execSQL("delete from playlist_track where playlist_id=$playlistId")

        PlaylistStore.addTracksToPlaylist(database, playlistId, trackIds)
        // The count includes [trackId], which is 3 for [3, 7, 9].
        PlaylistStore.updateTrackCountAndCover(database, playlistId, trackIds.size, playlistName)
    }
}
