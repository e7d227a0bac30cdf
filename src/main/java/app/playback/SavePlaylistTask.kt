/*
 * Loads the tracks of the adapter's playlist from the given database into that playlist through
 * PlaylistStore.
 */
package app.playback

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.database.ops.PlaylistStore

private suspend fun savePlaylistTask(
    final_db: SQLiteDatabase? = null,
    context: Context? = null,
    holder: PlaylistAdapter? = null
) {
    val playlist = holder!!.playlist
    // A null context or database throws before the load.
    PlaylistStore.loadPlaylistTracks(context!!, final_db!!, playlist)
}
