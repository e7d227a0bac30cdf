/*
 * Prepares the folder browser for display. It loads tracks for the current mode, creates a new
 * PlaylistAdapter with its callbacks, and sends the path segments to the UI on the main thread. It
 * then asks the fragment to load the browser list. In database mode it rebuilds folderMap and sets
 * homePath from the common root of those folders, and sets currentPath the same way when it is
 * empty.
 */
package app.playlist2

import app.database.ops.LocalTracksQuery
import app.database.ops.ReloadPlaylistTracksSuspend
import app.playlist4.Playlist
import app.support.AppUtils
import app.support.AppUtils2
import app.ui.SuspendBlock
import com.at.MainActivity
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTracksJob(
    private val owner: FolderBrowserFragment,
    private val activity: MainActivity
) : SuspendBlock {

    private var folder = owner

    override suspend fun run() {
        // 1. 加载数据（IO 密集型）
        if (folder.foldersType != 0) {
            val items = AppUtils2.getCommonSettings().listFolder(folder.currentPath)
            val playlist = Playlist(tracks = AppUtils2.toTracks(items))
            withContext(Dispatchers.IO) {
                ReloadPlaylistTracksSuspend(activity, playlist = playlist, markWhole = false).invoke(this)
            }
        } else {
            folder.folderMap.clear()
            folder.folderMap.putAll(
                folder.buildFolderMap(
                    withContext(IoDispatcher) {
                        DatabaseReadCoroutine(
                            LocalTracksQuery(),
                            activity,
                            arrayListOf()
                        ).invoke(this)
                    }
                )
            )
            folder.homePath = folder.findCommonRootPath()
            // An existing currentPath is kept, so a reload stays on the folder being viewed
            // instead of jumping to the root.
            if (folder.currentPath.isEmpty()) {
                folder.currentPath = folder.findCommonRootPath()
            }
        }
        // This callback is set before the liveness checks, so it is set even when the method
        // returns early below.
        folder.adapter?.let { it.refreshMainActivity = { folder.publishFileItems() } }

        // If the fragment is gone or has no rootPath, the adapter setup, path update and list load
        // below are all skipped.
        if (!AppUtils.isFragmentAlive(folder)) return
        if (folder.rootPath == null) return

        folder.viewModel = PlaylistAdapter(folder, folder.foldersType)
        folder.viewModel?.let {
            it.showSortDialog = { folder.showSortDialog() }
            it.loaderRef = PlaylistAdapterCallback(folder, it)
        }

        // Read on the current dispatcher, then handed to UpdatePathSegmentsJob, which runs on the
        // main thread.
        val pathSegments = folder.pathSegments
        withContext(Dispatchers.Main) {
            UpdatePathSegmentsJob(owner, pathSegments).run()
        }

        // Called last, once viewModel holds the adapter created above.
        folder.loadBrowserData()
    }
}
