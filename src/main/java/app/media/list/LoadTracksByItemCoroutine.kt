/*
 * Adds all tracks whose artist, album or genre equals the row's lowercase title to the existing
 * playlist categoryId, through CacheWriteBlock on the IO dispatcher.
 */
package app.media.list

import android.content.Context
import database.CacheWriteBlock
import database.IoDispatcher
import app.database.ops.AddTracksByColumn
import kotlinx.coroutines.withContext

suspend fun loadTracksByItem(
    context: Context, categoryId: Long, adapter: MediaListAdapter,
    position: Int
) {
    val keyword: String = adapter.getLowercaseTitle(position)
    var column: String
    // This is the same type-to-column mapping as addToPlaylist (4 artist, 3 album, else genre), so
    // both must change together.
    column = if (adapter.type == 4) {
        "artist"
    } else if (adapter.type == 3) {
        "album"
    } else {
        "genre"
    }
    val operation = AddTracksByColumn(categoryId, column, keyword)
    withContext(IoDispatcher.instance, CacheWriteBlock(operation, context))
}
