/*
 * Appends one track to a playlist through PlaylistStore and stores the new count, setting the
 * cover only when the playlist was empty.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class AppendTrackToPlaylist(
    private val trackId: Long,
    private val playlistId: Long,
    private val cover: String,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        // get the existing track count in the playlist
        val trkIds = longArrayOf(trackId)
        var numTracks = 0
        // Rows are counted before the add, so the count plus one is the new total. For example, 0
        // existing rows gives 1 and the cover is set, while 4 gives 5 and only the count changes.
        // With no cursor row the count stays 0.
        val ccCheckPlaylist = db.rawQuery(
            "select count(track_id) from playlist_track where playlist_id = $playlistId",
            null
        )
        ccCheckPlaylist.use { cc ->
            if (cc != null && cc.moveToFirst()) {
                numTracks = cc.getInt(0)
            }
        }
        PlaylistStore.addTracksToPlaylist(db, playlistId, trkIds)
        // set the cover art on playlist 1st track
        numTracks++
        if (numTracks == 1) {
            PlaylistStore.updateTrackCountAndCover(db, playlistId, 1, cover)
        } else {
            PlaylistStore.updateTrackCount(db, playlistId, numTracks)
        }
    }
}
