/*
 * Writes a playlist and its tracks to the given database, filling in defaults first when the
 * playlist id is -1.
 */
package app.playback

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import com.at.R

class SaveBookTask(private val state: PlaylistAdapter, private val p: Playlist, private val context: Context) {

    suspend fun run(db: SQLiteDatabase) {
        // Only at id -1 are an empty title and channelId filled: the title from R.string.partymix,
        // and the channelId from the adapter's keyword while refreshing, otherwise empty.
        if (p.id == -1L) {
            if (p.title.isEmpty()) p.title = context.getString(R.string.partymix)
            if (p.channelId.isEmpty()) {
                p.channelId = if (state.isRefreshing) state.playlist.keyword else ""
            }
        }
        // The playlist row is saved before its tracks.
        PlaylistStore.savePlaylist(db, p)
        PlaylistStore.savePlaylistTracks(context, db, p, true)
    }
}
