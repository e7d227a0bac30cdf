package app.playlist2

import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.support.AppUtils
import com.at.R
import kotlinx.coroutines.launch

/**
 * What a tap on a folder list row does. A folder opens; a file plays, the folder's files becoming
 * the queue from it (a Dropbox file is downloaded). The more button of a folder shows its menu:
 * play next, add to the queue, add to a playlist, save as a new playlist named after the folder.
 */
class PlaylistAdapterCallback(
    private val fragment: FolderBrowserFragment,
    private val adapter: PlaylistAdapter,
) : (View, Int) -> Unit {

    override fun invoke(view: View, position: Int) {
        if (!AppUtils.isFragmentAlive(fragment) || position >= adapter.items.size) return
        val item = adapter.items[position]
        if (view.id == R.id.line_more) {
            showMenu(view, position, item)
        } else if (item.type == BrowserItemType.FOLDER) {
            fragment.navigateTo(item.path)
        } else if (adapter.mode == 1) {
            // a Dropbox file is downloaded first (it then joins the downloads list)
            fragment.viewLifecycleOwner.lifecycleScope.launch { DropboxDownloadLauncher(adapter, item).run() }
        } else {
            adapter.playFromPosition(position, item.path)
        }
    }

    private fun showMenu(anchor: View, position: Int, item: BrowserItem) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.inflate(R.menu.folder_item_menu)
        // The folder's tracks are the stored tracks whose path starts with the folder's.
        val prefix = item.path.trimEnd('/') + "/"
        popup.setOnMenuItemClickListener { menuItem ->
            val scope = fragment.viewLifecycleOwner.lifecycleScope
            when (menuItem.itemId) {
                R.id.folder_play_next -> scope.launch { loadPlaylistJob(adapter, prefix) }
                R.id.folder_add_to_queue -> scope.launch { loadAndShowPlaylistJob(adapter, prefix) }
                R.id.folder_add_to_playlist -> scope.launch { PlaylistItemsLoader(adapter, scope, position, prefix).run() }
                R.id.folder_save_as_playlist -> {
                    val context = anchor.context.applicationContext
                    scope.launch { CommitPlaylistBlock(context, item.name, adapter, position, prefix).run() }
                }
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }
}
