/*
 * Loads the entries shown for the fragment's current path and hands them to UpdateAdapterJob on
 * the main thread. A non-zero foldersType lists the path through the common settings and takes
 * track ids from the database. A zero foldersType rebuilds the fragment's folderMap from all local
 * tracks and reads the entry for the current path.
 */
package app.playlist2

import app.database.ops.LocalTracksQuery
import app.database.ops.ReloadPlaylistTracksSuspend
import app.playlist4.Playlist
import app.support.AppUtils
import app.support.AppUtils2
import app.tracks.TrackListUtils
import app.ui.SuspendBlock
import com.at.components.options.Options
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BrowseListLoader(private val owner: FolderBrowserFragment) : SuspendBlock {
    private var items: List<BrowserItem> = emptyList()
    private var folder = owner

    override suspend fun run() {
        // Returns without touching the adapter when the fragment has no activity or that activity
        // is no longer alive.
        val activity = owner.activity ?: return
        if (!AppUtils.isContextAlive(activity)) return

        if (folder.foldersType != 0) {
            items = AppUtils2.getCommonSettings().listFolder(folder.currentPath)

            // The playlist wraps tracks built from the listed items, and the ids below are read
            // back from playlist.tracks after the IO reload.
            val playlist = Playlist(tracks = AppUtils2.toTracks(items))
            withContext(Dispatchers.IO) {
                ReloadPlaylistTracksSuspend(activity, playlist = playlist, markWhole = false).invoke(this)
            }

            // 同步 DB Track ID
            val finalTracks = playlist.tracks
            // Ids are copied by position, so they are only applied when both lists are non-empty
            // and the same size; otherwise the items keep their current ids.
            if (items.isNotEmpty() && finalTracks.isNotEmpty() && items.size == finalTracks.size) {
                for (i in items.indices) {
                   items[i].id = finalTracks[i].id.toString()
                }
            }
        } else {
            // Clearing before refilling means the map holds only what buildFolderMap returns for
            // this query.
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

            val currentPath = folder.currentPath
            // The folder map's keys are full paths without a trailing slash ("/" for the root), so
            // "/Music/Rock/" (as navigateUp leaves it) looks up "/Music/Rock".
            val normalizedPath = if (currentPath.length > 1) currentPath.trimEnd('/').ifEmpty { "/" } else currentPath

            // A path missing from the map gives an empty list rather than null.
            val allItems = folder.folderMap[normalizedPath]?.toList().orEmpty()

            // 分离文件夹和音乐文件
            val folders = allItems.filter { it.type == ItemType.FOLDER }
            val musicFiles = allItems.filter { it.type != ItemType.FOLDER }

            // 排序后合并：音乐在前，文件夹在后
            val sortedFolders = ArrayList(TrackListUtils.filterArrayTracksByMode(Options.localTracksOrder, folders))
            // Each group is sorted on its own by the same order option, so sorting never mixes
            // folders in among tracks.
            items = (ArrayList(TrackListUtils.filterArrayTracksByMode(Options.localTracksOrder, musicFiles)) +
                    sortedFolders).toList()
        }

        withContext(Dispatchers.Main) {
            UpdateAdapterJob(owner, items).run()
        }
    }
}
