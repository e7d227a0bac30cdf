/*
 * Shows the playlist picker dialog on the main activity with the loaded entries; choosing an entry
 * runs a PlaylistNameSaveJob built from the adapter, mode and name.
 */
package app.playlist2

import androidx.lifecycle.LifecycleCoroutineScope
import app.support.AppUtils
import app.ui.dialog.ItemListDialogFragment
import app.ui.dialog.PlaylistEntry as PlaylistChoice
import app.util.DialogHelper
import com.at.BaseApplication
import kotlin.jvm.internal.Ref

class PlaylistLoadJob(
    private val scope: LifecycleCoroutineScope,
    private val resultHolder: Ref.ObjectRef<ArrayList<PlaylistChoice>>,
    private val adapter: PlaylistAdapter,
    private val mode: Int,
    private val name: String
) {
    suspend fun run() {
        val items = resultHolder.element
        val saveJob = PlaylistNameSaveJob(adapter, mode, name)
        val instance = ItemListDialogFragment(scope, items) { choice: PlaylistChoice -> saveJob.run(choice) }

        // The dialog is built first but is shown only when a main activity exists and is alive.
        val main = BaseApplication.mainActivity ?: return
        if (!AppUtils.isContextAlive(main)) return

        DialogHelper.show(instance, main, "")
    }
}
