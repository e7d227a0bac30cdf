/*
 * Creates a new playlist, fills it with the tracks of an existing one, then recalculates track
 * counts. The playlist row must be created first, because the copy reads the new playlist's id
 * from sqlite_sequence.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * Inserts a copy of every track on [sourcePlaylistId] into a newly-created playlist.
 */
class CopyPlaylistInto(
    private val sourcePlaylistId: Long,
    private val playlistName: String,
    private val playlistDescription: String,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.createPlaylist(database, playlistName, playlistDescription)
        // The join through playlist also requires the source playlist row to exist, so a missing
        // or empty source yields a new playlist with no tracks.
        database.execSQL(
            "insert into playlist_track (playlist_id, track_id) " +
                "select (select seq from sqlite_sequence where name = 'playlist'), track.id " +
                "from playlist " +
                " inner join playlist_track pt1 on playlist.id = pt1.playlist_id " +
                " inner join track on track.id = pt1.track_id " +
                " where pt1.playlist_id =  $sourcePlaylistId",
        )
        PlaylistStore.recalculateTrackCount(database)
    }
}
