/*
 * Builds a file URL from the path and name of the ChatMessage at a list position, runs
 * AddTracksByFolder with it on IoDispatcher, then refreshes the main activity on the main thread.
 */
package app.playlist2

import android.content.Context
import app.database.ops.AddTracksByFolder
import app.support.TextUtil
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportTrackJob(
    context: Context,
    name: String,
    adapter: PlaylistAdapter,
    position: Int,
    folderName: String
) {
    // The position is not range-checked here, so callers must pass an index that holds a
    // ChatMessage.
    val items = adapter.items[position]
    val message = items as ChatMessage
    val fileUrl = TextUtil.toFileUrl(
        TextUtil.chooseArtwork(
            message.path,
            message.name
        )
    )
    withContext(
        IoDispatcher, ContextBlock(
            AddTracksByFolder(
                name,
                fileUrl,
                folderName
            ), context
        )
    )
    // This runs only after the folder write above has returned.
    withContext(Dispatchers.Main) {
        refreshListJob(adapter)
    }
}
