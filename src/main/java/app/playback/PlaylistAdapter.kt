package app.playback

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import app.database.ops.PlaylistNameUpdater
import app.support.AppUtils
import app.support.showConfirmDialog
import com.at.R
import database.ContextBlock
import app.ui.ListItem
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.at.MainActivity
import com.google.android.gms.ads.nativead.NativeAd
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The list behind a [TracksFragment]: a playlist, search results or the queue. [items] holds one
 * row per shown entry; type 1 is a track row (in the order of playlist.tracks), type 3 a native
 * ad row. It outlives the fragment's view, so its state survives a view rebuild.
 */
class PlaylistAdapter(@JvmField val fragment: TracksFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/** The shown playlist. Its id picks the stored playlist to load; its keyword a search. */
	@JvmField var playlist: Playlist = Playlist()

	/** Which kind of list: 6 history, 7 the play queue, 8 bookmarks, 17 downloads; 0 other. */
	@JvmField var listType: Int = 0

	/** Which search route filled this page (0 download search, 3..6 other routes). */
	@JvmField var labelRes: Int = 0

	/** More pages may be fetched as the list scrolls to its end. */
	@JvmField var nativeAdsAllowed: Boolean = false

	/** The page's work: fills the playlist when the page shows (by default from the cache or the network). */
	@JvmField var playlistQueue: PlaylistActions? = null

	/** Where the page's tracks come from, when opened from a web page. */
	@JvmField var playlistSource: Any? = null

	@JvmField var ready: Boolean = true
	@JvmField var isPaused: Boolean = false
	@JvmField var isReorderable: Boolean = false
	@JvmField var isRenaming: Boolean = false
	@JvmField var isSearchMode: Boolean = false
	@JvmField var isSelectMode: Boolean = false
	@JvmField var isFinished: Boolean = false
	@JvmField var isLoading: Boolean = false
	@JvmField var playRequested: Boolean = false
	@JvmField var refreshPending: Boolean = false
	@JvmField var isRefreshing: Boolean = false
	@JvmField var isFetching: Boolean = false
	@JvmField var isImporting: Boolean = false
	@JvmField var launchPlayerOnReset: Boolean = false

	/** The track being moved, kept so the queue position can follow it. */
	@JvmField var selectedTrack: Track? = null

	/** Set when the playing track was removed from the list while shuffle is on. */
	@JvmField var hasMoreTracks: Boolean = false

	/** True while the fragment has no view: the list then takes no clicks or scrolls. */
	@JvmField var showAds: Boolean = false

	@JvmField var handler: Handler = Handler(Looper.getMainLooper())
	@JvmField val items: ArrayList<ListItem> = ArrayList()

	/** A further page of the list is being fetched. */
	@JvmField var loadingMore: Boolean = false

	/** Set once the header's ad step has started (DelayedStartJob), so it runs only once. */
	@JvmField var adsLoaded: Boolean = false

	/** Cleared when RefreshQueueTask's fetch of more tracks for the list ends. */
	@JvmField var isAdsReadyFlag: Boolean = false

	/** A search results page (StartPlaybackCoroutine); [titleFromResource] when its message came from a resource. */
	@JvmField var openedFromSearch: Boolean = false
	@JvmField var titleFromResource: Boolean = false

	/** The play queue's page (listType 7): kept in queue order, and never told "no results". */
	fun isSpecialMode(): Boolean = listType == 7

	/** A genre page's feed items (the genre's sections, then its feed), shown in its first row. */
	@JvmField var horizontalItems: List<Any> = ArrayList()
	@JvmField var footerView: View? = null
	@JvmField var progressView: View? = null

	// Native ads: no ads SDK is served, so these stay empty.
	@JvmField val nativeAds: ArrayList<NativeAd?> = ArrayList()
	@JvmField val googleNativeAds: ArrayList<NativeAd> = ArrayList()
	@JvmField val maxAds: ArrayList<MaxAd> = ArrayList()
	@JvmField val maxAdViews: ArrayList<MaxNativeAdView> = ArrayList()
	@JvmField var maxAdLoader: MaxNativeAdLoader? = null
	@JvmField val adsByPosition: HashMap<Int, Any> = HashMap()

	/** The running load, cancelled when the view goes. */
	@JvmField var pendingJob: Job? = null

	val mainActivity: MainActivity?
		get() = fragment.activity as MainActivity?

	fun setPlaylist(playlist: Playlist) {
		this.playlist = playlist
	}

	/** Rebuilds [items] from [playlist]'s tracks: a header row (type 2) with the list's actions, except on the queue, then a row per track. */
	fun updateItems(playlist: Playlist) {
		items.clear()
		// A genre page (listType 19) starts with its feed row (type 5: GenreFeedLoader fills it).
		if (listType == 19) items.add(ListItem(5))
		if (playlist.hasTracks() && listType != 7) items.add(ListItem(2))
		for (track in playlist.tracks) items.add(ListItem(1))
	}

	/** Shows [playlist] in place of the current one; runs on the main thread. */
	fun storePlaylist(playlist: Playlist) {
		this.playlist = playlist
		updateItems(playlist)
		notifyDataSetChanged()
		if (playlist.hasTracks()) fragment.scrollToCurrentTrack()
	}

	/** Whether later pages may still be fetched: shows or hides the footer. */
	fun setLoading(loading: Boolean) {
		isLoading = loading
		footerView?.visibility = if (loading) View.VISIBLE else View.GONE
	}

	fun setSpinnerVisible(visible: Boolean) {
		progressView?.visibility = if (visible) View.VISIBLE else View.GONE
	}

	/** The source has no page after the loaded ones. */
	fun isFullyLoaded(): Boolean = playlist.continuation.isEmpty() || playlist.continuation == "end"

	/** A search or web page (not a stored list) whose rows may carry ads. */
	fun canShowAds(): Boolean = listType == 0 && playlist.keyword.isNotEmpty()

	/** Shows the playlist's title as the page title. */
	fun refreshTitle() {
		val activity = mainActivity ?: return
		if (playlist.title.isNotEmpty()) activity.setPageTitle(playlist.displayTitle)
	}

	/** Rebuilds the rows from the playlist after its tracks changed. */
	fun refreshList() {
		handler.post { refreshPlaylistTask(this, playlist) }
	}

	/** Reloads the list from its source while the fragment has a view. */
	fun loadAdsAsync() {
		if (fragment.view == null) return
		pendingJob?.cancel()
		pendingJob = fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
			refreshAsync()
		}
	}

	/** Reloads a stored playlist's tracks from the database and shows them. */
	suspend fun refreshAsync() {
		val context = fragment.context ?: return
		val reloaded = playlist.copy(tracks = ArrayList())
		if (reloaded.id > 0L) {
			withContext(IoDispatcher, DatabaseReadCoroutine({ db -> app.database.ops.PlaylistStore.queryPlaylistTracks(context, db, reloaded, "asc") }, context, Unit))
		} else {
			reloaded.tracks.addAll(playlist.tracks)
		}
		withContext(Dispatchers.Main) { updateEmptyState(this@PlaylistAdapter, reloaded) }
	}

	fun getTrack(position: Int): Track? = playlist.tracks.getOrNull(position)

	/** Loads the list's next page through its source into a copy of the playlist (PlaybackStateTask). */
	suspend fun loadNextPage(scope: kotlinx.coroutines.CoroutineScope?): Playlist {
		val page = playlist.copy(tracks = ArrayList(playlist.tracks))
		playlistQueue?.onAction(page)
		return page
	}

	/** Shows a loaded [page] on the main thread. */
	suspend fun prepareData(activity: MainActivity?, page: Playlist) = withContext(Dispatchers.Main) { loadPlaylist(this@PlaylistAdapter, page) }

	/** Stores [loaded] (a page its source loaded) in the database in the background (BookmarkSaver). */
	fun importPlaylistAsync(loaded: Playlist) {
		val context = fragment.context ?: return
		fragment.lifecycleScope.launch(IoDispatcher) { ContextBlock(app.database.ops.RefreshPlaylist(loaded), context).execute() }
	}

	/**
	 * Plays the list from its first track. [mode] and [source] name the button that asked
	 * (7/141 and 1/140 in the page menu); both play the same way here.
	 */
	fun playTrack(mode: Int, source: Int) {
		val activity = mainActivity ?: return
		val track = playlist.tracks.firstOrNull() ?: return
		if (AppUtils.isContextAlive(activity)) fragment.loadTracks(activity, track, 0)
	}

	/** Drops a trailing " music" from the keyword before a mix search. */
	fun stripMusicSuffix() {
		playlist.keyword = playlist.keyword.removeSuffix(" music")
	}

	/** Offers to sort the list by title or by artist; the pick reorders the shown tracks. */
	fun openSortOptions() {
		val activity = mainActivity ?: return
		if (!AppUtils.isContextAlive(activity)) return
		val labels = arrayOf(activity.getString(R.string.sort_by_title), activity.getString(R.string.sort_by_artist))
		AlertDialog.Builder(activity).setItems(labels) { _, which ->
			if (which == 0) playlist.tracks.sortBy { it.title.lowercase() } else playlist.tracks.sortBy { it.artist.lowercase() }
			refreshList()
		}.show()
	}

	/** Asks for a new name for the playlist; a stored playlist keeps it. */
	fun openNameEditor() {
		val activity = mainActivity ?: return
		if (!AppUtils.isContextAlive(activity)) return
		val input = EditText(activity)
		input.setText(playlist.title)
		AlertDialog.Builder(activity)
			.setTitle(R.string.rename_playlist)
			.setView(input)
			.setPositiveButton(R.string.ok) { _, _ ->
				val name = input.text.toString().trim()
				if (name.isEmpty()) return@setPositiveButton
				playlist.title = name
				refreshTitle()
				val id = playlist.id
				if (id > 0L) activity.lifecycleScope.launch { withContext(IoDispatcher, ContextBlock(PlaylistNameUpdater(id, name), activity)) }
			}
			.setNegativeButton(R.string.cancel, null)
			.show()
	}

	/** Asks whether to download the list's tracks. */
	fun showConfirmDialog() {
		val context = fragment.context ?: return
		showConfirmDialog(context, true)
	}

	override fun getItemCount(): Int = items.size

	/** A list handed over with its tracks (a loaded podcast feed) starts no loader: its rows are built here. */
	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = updateItems(playlist)

	/** A position with no row (-1 when none is visible) is of no type (0). */
	override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.type ?: 0

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		if (viewType == 2) {
			val header = HeaderViewHolder(inflater.inflate(R.layout.item_tracks_header, parent, false))
			header.container = header.itemView as LinearLayout
			header.label = header.itemView.findViewById(R.id.tracks_header_label)
			header.adapter = this
			// ActionClickListener's kinds: 0 play from the first track, 1 shuffle, 2 sort order, 3 download
			intArrayOf(R.id.tracks_header_play, R.id.tracks_header_shuffle, R.id.tracks_header_sort, R.id.tracks_header_download)
				.forEachIndexed { kind, id -> header.itemView.findViewById<View>(id).setOnClickListener(ActionClickListener(header, kind)) }
			// MenuClickListener's kinds for the list's keyword: 0 a mix, 1 related tracks, 8 the device's tracks, 11 the provider's web search
			mapOf(R.id.tracks_header_mix to 0, R.id.tracks_header_related to 1, R.id.tracks_header_device to 8, R.id.tracks_header_web to 11)
				.forEach { (id, kind) -> header.itemView.findViewById<View>(id).setOnClickListener(MenuClickListener(this, kind)) }
			return header
		}
		if (viewType == 5) return HorizontalListViewHolder(inflater.inflate(R.layout.item_genre_section, parent, false))
		val holder = PlayerViewHolder(inflater.inflate(R.layout.item_track, parent, false))
		holder.trackView = holder.itemView.findViewById(R.id.track_title)
		holder.artistView = holder.itemView.findViewById(R.id.track_artist)
		// Lists that may be reordered drag by the handle (ItemMoveCallback through the fragment's touch helper).
		holder.itemView.findViewById<View>(R.id.track_handle).setOnTouchListener(app.playlist3.DragTouchListener(1, this, holder))
		// The row's menu button (ActionClickListener2 kind 1) reads the row's track index from this ref at click time.
		holder.menuIcon = holder.itemView.findViewById(R.id.track_menu)
		holder.itemView.setTag(R.id.track_menu, kotlin.jvm.internal.Ref.IntRef())
		holder.menuIcon.setOnClickListener(ActionClickListener2(this, holder.itemView.getTag(R.id.track_menu), holder, 1))
		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is HeaderViewHolder) {
			holder.label.text = playlist.displayTitle
			holder.itemView.findViewById<View>(R.id.tracks_header_sources).visibility = if (playlist.keyword.isBlank()) View.GONE else View.VISIBLE
			return
		}
		if (holder is HorizontalListViewHolder) {
			if (holder.recyclerView.adapter == null) fragment.viewLifecycleOwner.lifecycleScope.launch { GenreFeedLoader(this@PlaylistAdapter, holder).load() }
			return
		}
		if (holder !is PlayerViewHolder) return
		// The track index is the number of track rows before this one.
		var index = -1
		for (i in 0..position) if (items[i].type == 1) index++
		val track = playlist.tracks.getOrNull(index) ?: return
		(holder.itemView.getTag(R.id.track_menu) as kotlin.jvm.internal.Ref.IntRef).element = index
		holder.trackView.text = track.title
		holder.artistView.text = track.artist
		holder.itemView.findViewById<View>(R.id.track_handle).visibility = if (isReorderable) View.VISIBLE else View.GONE
		holder.itemView.isSelected = track.id == PlaybackQueue.currentTrack.id && track.urlId == PlaybackQueue.currentTrack.urlId
		holder.itemView.setOnClickListener { fragment.scheduleReload(index) }
	}

	companion object {
		/** After a load: the page is ready, and a requested playback starts. */
		@JvmStatic
		fun resetPlayback(adapter: PlaylistAdapter) {
			adapter.ready = true
			val activity = adapter.mainActivity ?: return
			val track = adapter.playlist.tracks.firstOrNull() ?: return
			if (adapter.playRequested) {
				adapter.playRequested = false
				adapter.fragment.loadTracks(activity, track, 0)
			}
		}

		/** Drops the tracks of [playlist] that have no address (BookmarkSaver, after a load). */
		@JvmStatic
		fun trimPlaylistTracks(adapter: PlaylistAdapter, playlist: Playlist) {
			playlist.tracks.removeAll { it.urlId.isBlank() }
		}

		/** Opens the feedback prompt about the list's tracks. */

		@JvmStatic
		fun showTrackFeedback(adapter: PlaylistAdapter) {
			val activity = adapter.mainActivity ?: return
			if (AppUtils.isContextAlive(activity)) app.ui.DialogUtils.showReviewPrompt(activity, false)
		}
	}
}
