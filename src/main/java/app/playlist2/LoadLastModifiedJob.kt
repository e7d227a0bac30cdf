/*
 * Reads the last-modified playlist id from Options and passes it, with the name, to
 * persistPlaylistJob on Dispatchers.IO; nothing happens when the fragment has no context.
 */
package app.playlist2

import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadLastModifiedJob(adapter: PlaylistAdapter, name: String) {
    adapter.fragment.context?.let { context ->
        val lastModifiedPlaylistId = Options.lastModifiedPlaylistId
        withContext(Dispatchers.IO) {
            persistPlaylistJob(
                context,
                lastModifiedPlaylistId,
                name,
                adapter
            )
        }
    }
}
