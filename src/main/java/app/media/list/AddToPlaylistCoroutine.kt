/*
 * Adds every track whose artist, album or genre matches the tapped row to a playlist given by
 * name. It builds an AddTracksByField operation from the row's cover art, its lowercase title and
 * a column picked from the adapter type, then runs it on the IO dispatcher.
 */
package app.media.list

import android.content.Context
import app.database.ops.AddTracksByField
import app.support.MediaTextUtils
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

suspend fun addToPlaylist(adapter: MediaListAdapter, name: String?, position: Int) {
    val context: Context = adapter.context
    var artworkUri: String? = adapter.items?.get(position)?.coverArt
    // A missing cover art becomes an empty string, so toFileUrl always gets a non-null value.
    if (artworkUri == null) {
        artworkUri = ""
    }
    artworkUri = MediaTextUtils.toFileUrl(artworkUri)
    var keyword: String = adapter.getLowercaseTitle(position)
    val column: String
    // Type 4 maps to "artist" and 3 to "album"; any other value, 0 included, falls through to
    // "genre".
    column = if (adapter.type == 4) {
        "artist"
    } else if (adapter.type == 3) {
        "album"
    } else {
        "genre"
    }
    // name!! throws if the caller passes null.
    val operation = AddTracksByField(name!!, artworkUri, column, keyword)
    withContext(IoDispatcher.instance, ContextBlock(operation, context))
}
