/*
 * Reads the newest playlist row that matches a caller-supplied selection and hands it back through
 * a shared Ref. The Ref's element is replaced only when that playlist has tracks, so otherwise
 * whatever the caller already stored there is returned.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist
import kotlin.jvm.internal.Ref

class LatestPlaylistQuery(
    private val result: Ref.ObjectRef<Playlist?>,
    private val selection: String
) : DatabaseOperation<Playlist?> {
    override suspend fun invoke(database: SQLiteDatabase): Playlist? {
        // Descending id puts the highest id first, so moveToFirst lands on the newest row.
        val order = "id desc"
        
        database.query(
            false,
            "playlist",
            PlaylistStore.playlistColumns(),
            selection,
            null,
            null,
            null,
            order,
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val playlist = Playlist()
                PlaylistStore.readPlaylist(cursor, playlist)
                // The caller's previous result is kept unless the newest playlist has tracks
                if (playlist.trackCount > 0) {
                    result.element = playlist
                }
            }
        }
        return result.element
    }
}
