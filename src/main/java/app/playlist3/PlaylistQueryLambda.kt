/*
 * Fills the list with PlaylistStore.readPlaylists, then switches to Dispatchers.Main to hand it to
 * AdapterRefreshLambda, because adapter changes and notifyDataSetChanged must run on the UI
 * thread.
 */
package app.playlist3

import android.database.sqlite.SQLiteDatabase
import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistQueryLambda(
    private val adapter: PlaylistAdapter,
    private val playlists: ArrayList<Playlist>,
) : suspend (SQLiteDatabase) -> String {
    override suspend operator fun invoke(database: SQLiteDatabase): String {
        PlaylistStore.readPlaylists(playlists, database)
        return withContext(Dispatchers.Main) {
            AdapterRefreshLambda(adapter, playlists)(this)
        }
    }
}
