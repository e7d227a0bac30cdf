package app.playback

import com.at.MainActivity
import app.database.ops.PlaylistPickerEntry
import app.database.ops.PlaylistListLoader
import database.DatabaseReadCoroutine
import database.IoDispatcher
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the playlist selector list, resets each entry and hands it to the fragment on the main thread.
 */
suspend fun trackSelectorLoadJob(fragment: TracksFragment, activity: MainActivity) {
    // Filled by the loader; the value actually used is the result of withContext.
    val playlists = ArrayList<PlaylistPickerEntry>()
    val loader = PlaylistListLoader(activity, playlists)
    withContext(IoDispatcher.instance, DatabaseReadCoroutine(loader, activity, playlists))
        .let { data ->
            val list = data as ArrayList<PlaylistPickerEntry>
            // Every entry's selectionState is reset to 0 before the list reaches the fragment, so
            // none arrives preselected.
            for (item in list) item.count = 0
            // The fragment is updated only on the main thread.
            withContext(Dispatchers.Main) { ReloadPlaylistsAction(fragment, ArrayList(list), activity).run() }

        }
}
