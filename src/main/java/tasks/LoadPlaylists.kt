package tasks

import android.database.sqlite.SQLiteDatabase
import app.database.ops.DatabaseOperation
import app.database.ops.PlaylistStore
import app.playlist4.Playlist

/** Reads the user's playlists (PlaylistStore.readPlaylists) into [list] and returns it. */
class LoadPlaylists(
    private val list: ArrayList<Playlist>,
) : DatabaseOperation<ArrayList<Playlist>> {
    override suspend fun invoke(database: SQLiteDatabase): ArrayList<Playlist> {
        PlaylistStore.readPlaylists(list, database)
        return list
    }
}
