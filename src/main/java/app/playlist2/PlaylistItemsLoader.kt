/*
 * Loads every stored playlist as picker entries on the database dispatcher. It then hands them, on
 * the main thread, to PlaylistLoadJob through a shared reference holder. Without an adapter
 * context the database is not read and the holder keeps its empty list, so the job still runs with
 * no entries.
 */
package app.playlist2

import androidx.lifecycle.LifecycleCoroutineScope
import app.database.ops.PlaylistPickerEntry
import database.DatabaseReadCoroutine
import app.database.ops.AllPlaylistsLoader
import app.ui.dialog.PlaylistEntry as PlaylistChoice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistItemsLoader(
    private val adapter: PlaylistAdapter,
    private val scope: LifecycleCoroutineScope,
    private val mode: Int,
    private val name: String
) {
    suspend fun run() {
        val resultHolder = Ref.ObjectRef<ArrayList<PlaylistChoice>>()
        resultHolder.element = ArrayList()
        val context = adapter.context
        if (context != null) {
            val list = arrayListOf<PlaylistPickerEntry>()
            val loader = AllPlaylistsLoader(context, list)
            resultHolder.element = ArrayList(withContext(database.IoDispatcher) {
                DatabaseReadCoroutine(loader, context, list).invoke(this)
            })
        }

        withContext(Dispatchers.Main) {
            PlaylistLoadJob(scope, resultHolder, adapter, mode, name).run()
        }
    }
}
