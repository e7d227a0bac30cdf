/*
 * Replaces the tracks of the default playlist, found by cached id or by type, with the given list.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.artist.Track

class DefaultPlaylistTracksWriter(
    private val tracks: List<Track>
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        val id = PlaylistStore.defaultPlaylistId
        // A cached id of -1 means unset, so the id of the playlist with type 16 is looked up
        // instead.
        val targetId = if (id != -1L) {
            id
        } else {
            PlaylistStore.findPlaylistIdByType(db, 16)
        }
        PlaylistStore.replacePlaylistTracks(db, targetId, tracks)
    }
}
