package app.data

import android.database.sqlite.SQLiteDatabase
import app.database.ops.DatabaseOperation
import app.database.ops.PlaylistStore
import app.playlist4.Playlist

/**
 * Reads the stored playlists (as PlaylistStore.readPlaylists lists them) into [pairs] as
 * (id, title) pairs, and returns [pairs].
 */
class PlaylistsQuery(private val pairs: ArrayList<Pair<*, *>>) : DatabaseOperation<ArrayList<Pair<*, *>>> {
    override suspend fun invoke(database: SQLiteDatabase): ArrayList<Pair<*, *>> {
        val playlists = ArrayList<Playlist>()
        PlaylistStore.readPlaylists(playlists, database)
        for (playlist in playlists) {
            pairs.add(Pair(playlist.id, playlist.title))
        }
        return pairs
    }
}
