/*
 * Queries the adapter's playlist tracks from the database, ascending in special mode and
 * descending otherwise.
 */
package app.playback

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.database.ops.PlaylistStore

private suspend fun sortPlaylistTask(
    final_db: SQLiteDatabase? = null,
    holder: PlaylistAdapter? = null,
    context: Context? = null
) {
    val sortOrder = if (holder!!.isSpecialMode()) "asc" else "desc"
    val playlist = holder.playlist
    // A null context or database throws here; the order string goes to PlaylistStore unchanged.
    PlaylistStore.queryPlaylistTracks(context!!, final_db!!, playlist, sortOrder)
}
