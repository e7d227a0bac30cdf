/*
 * Shows a folder browser over local tracks, or over a Dropbox path when the folders type is 1. A
 * horizontal breadcrumb row shows path segments and a list shows the current folder. onCreate
 * restores the current, home and root paths from Options, and onPause writes them back. After the
 * view exists, a coroutine on the main activity's scope loads tracks, derives the base path from
 * folderMap's keys and then calls navigateTo. Path changes go through navigateTo, which adjusts
 * rootPath, refreshes the breadcrumbs and the home and parent buttons, and starts
 * BrowseListLoader; EventBus reload events repeat the base-path and navigation steps.
 */
package app.playlist2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.AppEvent
import app.playlist2.PathSegmentAdapter as BrowserAdapter
import app.main.handlers.MusicUtils
import app.support.AppUtils
import app.support.AppUtils2
import app.support.PathUtils
import app.ui.dialog.ChoiceDialog
import app.util.DialogHelper
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FolderBrowserFragment : Fragment() {

    internal var adapter: BrowserAdapter? = null

    internal var viewModel: PlaylistAdapter? = null

    internal var listView: RecyclerView? = null

    internal var folderRecycler: RecyclerView? = null

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    internal var currentPath = ""
    /**
     * Set from findCommonRootPath after tracks load; pathSegments shows currentPath relative to
     * it.
     */
    private var basePath = ""
    /**
     * Home and root are restored only for the local type; for type 1 they start empty.
     */
    internal var homePath = ""
    internal var rootPath = ""

    private var homeView: View? = null

    private var parentView: View? = null
    internal var foldersType = 0

    private var titleView: TextView? = null

    /**
     * Tracks grouped by folder path; findCommonRootPath reduces these keys to a common root.
     */
    internal val folderMap = HashMap<String, MutableSet<BrowserItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val b = arguments
        // Missing arguments leave foldersType at 0, the local browser.
        if (b != null) {
            foldersType = b.getInt("parameterFoldersType")
        }
        if (foldersType == 0) {
            currentPath = Options.folder
            homePath = Options.folderHome
            rootPath = Options.folderRoot
        } else {
            // An empty saved Dropbox path leaves every path empty; otherwise only the current path
            // is restored.
            if (Options.folderDropbox.isEmpty()) {
                currentPath = ""
                homePath = ""
                rootPath = ""
            } else {
                currentPath = Options.folderDropbox
                homePath = ""
                rootPath = ""
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558510, container, false)
    }

    override fun onDestroyView() {
        listView?.run {
            // Inside run this names the RecyclerView's own adapter, not the fragment's field, so
            // the list drops its adapter before the reference is cleared.
            adapter = null
        }
        listView = null

        folderRecycler?.adapter = null
        folderRecycler = null
        adapter = null
        titleView = null

        viewModel = null

        homeView = null
        parentView = null

        AppUtils2.stop(handler)

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById<RecyclerView>(R.id.list_view)
        listView?.run {
            layoutManager = LinearLayoutManager(this@FolderBrowserFragment.context)
        }

        folderRecycler = view.findViewById<RecyclerView>(R.id.folder_recycler)
        // Breadcrumb row: the folder recycler scrolls horizontally and uses the adapter held in
        // the adapter field.
        val tempLayoutManager = LinearLayoutManager(activity)
        tempLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        folderRecycler?.layoutManager = tempLayoutManager
        val browserAdapter = BrowserAdapter()
        adapter = browserAdapter
        folderRecycler?.adapter = browserAdapter

        // Home jumps straight to homePath; the parent button goes through navigateUp, which also
        // handles positions above home.
        view.findViewById<View>(R.id.home_button).setOnClickListener { navigateTo(homePath) }
        view.findViewById<View>(R.id.parent_button).setOnClickListener { navigateUp() }

        titleView = (view.findViewById<View>(R.id.title) as TextView).apply {
            setOnClickListener { showSortDialog() }
        }
        updateTitle()

        // Runs the adapter's refreshMainActivity callback if one is set.
        view.findViewById<View>(R.id.overflow).setOnClickListener { adapter?.refreshMainActivity?.invoke() }

        val activity = BaseApplication.mainActivity
        if (activity != null && AppUtils.isContextAlive(activity)) {
            // Launched on the main activity's scope, so the work follows that activity's lifecycle
            // rather than this fragment's view.
            activity.lifecycleScope.launch {
                // The folder tree and the list's adapter come first; the base path is read from them.
                LoadTracksJob(this@FolderBrowserFragment, activity).run()
                basePath = loadBasePath()
                navigateTo(currentPath)
            }
        }
    }

    /** Lists the current folder (or Dropbox folder) in the list. */
    suspend fun loadBrowserData() {
        BrowseListLoader(this).run()
    }

    /**
     * The folder map scan and the file checks on the media folder run on the IO dispatcher.
     */
    private suspend fun loadBasePath(): String = withContext(Dispatchers.IO) {
        findCommonRootPath()
    }

    /**
     * With the home sentinel, sorted keys that prefix the next key are dropped. The common leading
     * text of the rest, cut back to the last "/" before the mismatch, becomes the root. Example:
     * "/music/pop" and "/music/rock" differ at index 7, giving "/music". With one key, that key
     * itself is returned.
     */
    internal fun findCommonRootPath(): String {
        var rootPath = "/"
        var mediaFolder: String
        // Only the local type checks the configured media folder; type 1 starts from "/".
        if (foldersType == 0) {
            mediaFolder = Options.mediaFolder
            val file = File(mediaFolder)
            // reset a configured media folder that no longer exists
            if ("ATPLAYER.STORAGE.ROOT.HOME" != mediaFolder && (!file.exists() || !file.isDirectory) && mediaFolder.isNotEmpty()) {
                Options.mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME"
                mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME"
            }
        } else {
            // "/" is not the home sentinel, so for type 1 the result comes from the else branch as
            // Options.mediaFolder.
            mediaFolder = "/"
        }
        if ("ATPLAYER.STORAGE.ROOT.HOME" == mediaFolder) {
            // Keys come in hash order; sorting puts each folder right before its subfolders, so
            // the prefix test below can see them.
            val paths = folderMap.keys.toTypedArray<String>()
            if (paths.size != 0) {
                val uniquePaths = paths.copyOf()
                if (uniquePaths.size > 1) {
                    uniquePaths.sort()
                }
                if (uniquePaths.isNotEmpty()) {
                    val equal = BooleanArray(uniquePaths.size)
                    // The last key is never marked, so at least one key reaches nonEqual.
                    for (i in 0 until uniquePaths.lastIndex) {
                        val path = uniquePaths[i]
                        val next = uniquePaths[i + 1]
                        // For example, "/music" sorted before "/music/pop" is dropped, leaving the
                        // deeper folder to stand for it.
                        if (next.startsWith(path)) {
                            equal[i] = true
                        }
                    }
                    val nonEqual = ArrayList<String>()
                    for (i in equal.indices) {
                        if (!equal[i]) {
                            nonEqual.add(uniquePaths[i])
                        }
                    }
                    if (nonEqual.isEmpty()) {
                        rootPath = ""
                    } else {
                        var index = 0

                        loop@ while (index < nonEqual[0].length) {
                            val c = nonEqual[0][index]

                            for (indx in 1 until nonEqual.size) {
                                // A shorter key gives null here, which counts as a mismatch.
                                val ch = nonEqual[indx].getOrNull(index)
                                if (ch != c) {
                                    val end = index - 1
                                    // A mismatch at index 0 or 1 sets nothing and the scan moves
                                    // on. For "/ab" and "/ac", end is 1, the last "/" at or before
                                    // it is at 0, and maxOf lifts the cut to 1, giving "/".
                                    if (end > 0) {
                                        rootPath = nonEqual[indx].substring(0, maxOf(1, nonEqual[indx].lastIndexOf('/', end)))
                                        break@loop
                                    }
                                }
                            }

                            index++
                        }
                        // Reached only when no cut stopped the scan, for example with a single
                        // key.
                        if (index >= nonEqual[0].length) {
                            rootPath = nonEqual[0]
                        }
                    }
                }
            }
        } else {
            rootPath = Options.mediaFolder
        }

        return rootPath
    }

    override fun onStart() {
        super.onStart()
        // AppEvents are received only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReloadOfflineAdapters(event: AppEvent) {
        val activity = BaseApplication.mainActivity
        if (activity != null) {
            activity.lifecycleScope.launch {
                basePath = loadBasePath()
                navigateTo(currentPath)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onCreate: local paths go to their three options, while type 1 saves only the
        // current Dropbox path.
        if (foldersType == 0) {
            Options.folder = currentPath
            Options.folderHome = homePath
            Options.folderRoot = rootPath
        } else {
            Options.folderDropbox = currentPath
        }
    }

    fun navigateTo(path: String) {
        // Moving to an ancestor of home records it as rootPath; moving to or below home clears it;
        // any other path keeps the old value.
        if (homePath.startsWith(path) && homePath != path) { // path is an ancestor of the home path
            rootPath = path
        } else if (isBelowHome(path) || path == homePath) {
            rootPath = ""
        }

        val activity = BaseApplication.mainActivity
        // The toolbar back button is disabled only at exactly "/storage".
        activity?.setToolbarBackEnabled(path != "/storage")

        currentPath = path
        // Breadcrumbs are rebuilt from pathSegments, whose getter may itself set rootPath.
        if (folderRecycler != null && adapter != null) {
            val newItems = pathSegments
            adapter!!.items.apply {
                clear()
                addAll(newItems)
            }
            adapter!!.notifyDataSetChanged()
        }

        // At home and outside home, the parent button shows only when the folder has a parent
        // other than "/"; below home its visibility is left as it was.
        if (currentPath == homePath) {
            homeView?.visibility = View.VISIBLE
            if (hasParentFolder()) {
                parentView?.visibility = View.VISIBLE
            } else {
                parentView?.visibility = View.GONE
            }
        } else if (isBelowHome(currentPath)) {
            homeView?.visibility = View.VISIBLE
        } else {
            homeView?.visibility = View.GONE
            if (hasParentFolder()) {
                parentView?.visibility = View.VISIBLE
            } else {
                // With no usable parent outside home, the list still loads, but the return skips
                // invalidating the options menu.
                BaseApplication.mainActivity?.lifecycleScope?.launch {
                    loadBrowserData()
                }
                return
            }
        }

        this.activity?.invalidateOptionsMenu()

        BaseApplication.mainActivity?.lifecycleScope?.launch {
            loadBrowserData()
        }
    }

    val pathSegments: ArrayList<String>
        get() {
            // The fallback runs only when both the relative path and currentPath are empty. It
            // then names the folder by its last segment under rootPath, first setting rootPath to
            // currentPath if rootPath was empty.
            var path = PathUtils.relativePath(currentPath, basePath)
            if (path.isEmpty() && path == currentPath) {
                val relative = PathUtils.relativePath(currentPath, rootPath)
                if (relative == "/" || rootPath.isEmpty()) {
                    if (rootPath.isEmpty()) {
                        rootPath = currentPath
                    }

                    val tempFile = File(currentPath)
                    path = "/" + tempFile.name
                } else {
                    val tempFile = File(rootPath)
                    path = "/" + tempFile.name + relative
                }
            }

            val segmentsList = ArrayList<String>()
            // Splitting drops blank pieces, so "/music/pop/" gives ["music", "pop"] and "/" gives
            // no segments.
            if (path != "/") {
                val split = path.split("/".toRegex()).toTypedArray()
                for (segment in split) {
                    if (!segment.isBlank()) {
                        segmentsList.add(segment)
                    }
                }
            }

            return segmentsList
        }

    fun navigateUp(): Boolean {
        // At home it does nothing and returns false; every other case returns true.
        if (currentPath == homePath) {
            return false
        }

        if (foldersType == 0) {
            // above the home path: step one folder down towards home
            if (homePath.startsWith(currentPath) && homePath != currentPath) {
                // If relative is "/emulated/0/Music" and currentPath is "/storage", parts[0] is
                // "emulated" and the new path is "/storage/emulated/". A relative equal to
                // homePath leaves the path unchanged but still returns true.
                val relative = PathUtils.relativePath(homePath, currentPath)
                if (relative != homePath) {
                    val parts = relative.substring(1).split("/").toTypedArray()
                    val newPath = if (currentPath[currentPath.length - 1] == '/')
                        currentPath + parts[0] + "/"
                    else
                        currentPath + "/" + parts[0] + "/"
                    navigateTo(newPath)
                }
                return true
            }
        }

        // getParent is null for "/" and for a bare name with no separator, and both fall back to
        // "/".
        var parent = File(currentPath).getParent()
        if (parent == null) {
            parent = "/"
        }
        // For type 1 the filesystem root maps to the empty path, the same empty Dropbox path that
        // onCreate can start from.
        navigateTo(if (foldersType == 1 && parent == "/") "" else parent)

        return true
    }

    /**
     * Returns false for "/", for direct children of "/" such as "/storage", and for paths without
     * a parent.
     */
    fun hasParentFolder(): Boolean {
        val thisFolder = File(currentPath)
        val parentFolder = thisFolder.parent

        return parentFolder != null && parentFolder != "/"
    }

    fun isBelowHome(path: String): Boolean {
        return path.startsWith(homePath) && path != homePath
    }

    /**
     * Mode 0 converts the whole list through toTrackList and keeps its first component. Other
     * modes convert only FILE items and skip folders. A missing viewModel or a null result plays
     * an empty list.
     */
    fun publishFileItems() {
        var files: List<Any?>?
        val p = viewModel
        if (p != null) {
            val input = p.browserItems
            files = if (p.mode == 0) {
                val (data) = AppUtils2.toTrackList(input)
                data
            } else {
                val fileItems = ArrayList<Any?>()
                if (!input.isEmpty()) {
                    for (item in input) {
                        if (item.type == BrowserItemType.FILE) {
                            fileItems.add(AppUtils2.toTrack(item))
                        }
                    }
                }
                fileItems
            }
            if (files == null) {
                files = emptyList()
            }
        } else {
            files = emptyList()
        }
        MusicUtils.playTracks(files)
    }

    fun showSortDialog() {
        val activity = BaseApplication.mainActivity
        if (activity != null) {
            if (AppUtils.isContextAlive(activity)) {
                // The chosen order is saved to Options before the title is refreshed to match it.
                val dialog = ChoiceDialog(Options.localTracksOrder) { order ->
                    Options.localTracksOrder = order
                    updateTitle()
                }
                DialogHelper.show(dialog, activity, "")
            }
        }
    }

    fun updateTitle() {
        val title = titleView
        if (title != null) {
            val direction = Options.localTracksOrder
            // Orders 1 and 3 share one label, 2 and 4 share another, 7 and 8 each have their own,
            // and every other order falls to the default label.
            title.setText(
                getString(
                    when (direction) {
                        1, 3 -> 2131886086
                        2, 4 -> 2131887735
                        7 -> 2131887146
                        8 -> 2131887209
                        else -> 2131887444
                    }
                )
            )
        }
    }

    /**
     * Builds a fresh map and leaves the folderMap field untouched. For example, "/music/pop/a.mp3"
     * adds file item "a.mp3" under "/music/pop", folder item "pop" under "/music" and folder item
     * "music" under "/".
     */
    internal fun buildFolderMap(tracks: List<MediaTrack>): HashMap<String, MutableSet<BrowserItem>> {
        val folderMap = HashMap<String, MutableSet<BrowserItem>>()
        for (track in tracks) {
            // A name without "/" falls back to "/", and "/a.mp3" gives an empty string, which is
            // also turned into "/".
            var folder = track.fileName.substringBeforeLast("/", "/")
            if (folder.isEmpty()) {
                folder = "/"
            }

            val files: MutableSet<BrowserItem>?
            if (folderMap.containsKey(folder)) {
                files = folderMap[folder]
            } else {
                // A LinkedHashSet keeps items in insertion order, so tracks appear in the order
                // they were passed in.
                files = LinkedHashSet<BrowserItem>()

                folderMap[folder] = files
            }

            if (files != null) {
                files.add(BrowserItem(
                    track.fileName.substringAfterLast("/", track.fileName),
                    track.fileName,
                    track.getArtworkUri(),
                    track,
                    BrowserItemType.FILE,
                    track.artistArtPath,
                    track.title,
                    track.album,
                    track.modified,
                    track.lyrics
                ))
            }

            // add a folder entry to every ancestor folder
            if (folder != "/") {
                while (true) {
                    var parent = folder.substringBeforeLast("/", "/")
                    if (parent.isEmpty()) {
                        parent = "/"
                    }
                    val folders: MutableSet<BrowserItem>?
                    if (folderMap.containsKey(parent)) {
                        folders = folderMap[parent]
                    } else {
                        folders = LinkedHashSet<BrowserItem>()

                        folderMap[parent] = folders
                    }
                    // Each folder item takes the artwork and tags of the track that created it.
                    if (folders != null) {
                        folders.add(
                            BrowserItem(
                                folder.substringAfterLast("/", "/"),
                                folder,
                                track.getArtworkUri(),
                                null,
                                BrowserItemType.FOLDER,
                                track.artistArtPath,
                                track.title,
                                track.album,
                                track.modified,
                                track.lyrics
                            )
                        )
                    }
                    // The walk ends once the entry under "/" has been added.
                    if (parent.isEmpty() || parent == "/") {
                        break
                    }
                    folder = parent
                }
            }
        }

        return folderMap
    }
}
