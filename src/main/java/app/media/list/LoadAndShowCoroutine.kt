/*
 * Reads all playlists on the IO dispatcher into a fresh list, then switches to the main thread and
 * shows the playlist picker for the row at position. The dialog step starts only after the read
 * has returned its result.
 */
package app.media.list

import androidx.lifecycle.LifecycleCoroutineScope
import app.database.ops.AllPlaylistsLoader
import app.database.ops.PlaylistPickerEntry
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAndShow(adapter: MediaListAdapter, scope: LifecycleCoroutineScope, position: Int) {
    val playlists = ArrayList<PlaylistPickerEntry>()
    val query = AllPlaylistsLoader(adapter.context, playlists)
    // The same playlists list goes to both the loader and the read block; whatever the block
    // returns is what the dialog lists.
    val result = withContext(
        IoDispatcher.instance,
        DatabaseReadCoroutine<ArrayList<PlaylistPickerEntry>>(
            query,
            adapter.context,
            playlists,
        )
    )
    // Showing the dialog touches views, so it runs on Dispatchers.Main rather than on the IO
    // thread used for the read.
    withContext(Dispatchers.Main) {
        showPlaylistDialog(
            scope,
            result,
            adapter, position
        )
    }
}
