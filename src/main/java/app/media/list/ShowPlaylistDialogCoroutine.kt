/*
 * Builds an ItemListDialogFragment over the playlists whose selection callback calls savePlaylist
 * for the same row. The dialog is shown on the main activity only when that activity exists and is
 * alive; otherwise it is silently dropped.
 */
package app.media.list

import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.dialog.ItemListDialogFragment
import app.ui.dialog.PlaylistEntry
import com.at.BaseApplication
import app.util.DialogHelper.show as showDialog
import app.support.AppUtils

suspend fun showPlaylistDialog(
    scope: LifecycleCoroutineScope,
    playlists: ArrayList<out PlaylistEntry>,
    adapter: MediaListAdapter, position: Int
) {
    val dialog = ItemListDialogFragment(
        scope,
        playlists,
        { entry: PlaylistEntry ->
            savePlaylist(adapter, position, entry)
        })
    val context = BaseApplication.mainActivity
    if (context != null && AppUtils.isContextAlive(context) == true) {
        showDialog(dialog, context, "")
    }
}
