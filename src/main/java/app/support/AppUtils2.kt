package app.support

import android.view.View

/** App-wide helpers: the shared catalog client and view visibility. */
object AppUtils2 {
	private val commonCatalog = CommonCatalog()
	/** The navigation bar's height, once the main screen's insets gave it; 0 before. */
	@JvmStatic
	var navigationBarHeight = 0
	/** The status bar's height, once a screen's insets gave it (InsetsPaddingListener); 0 before. */
	@JvmStatic
	var statusBarHeight = 0

	/** Set once the default search query has been run (the first-run search overlay was shown). */
	@JvmStatic
	var isOverlayShown = false
	/** The cover laid over the main screen while it starts; null once removed. */
	@JvmStatic
	var startupOverlay: View? = null

	/**
	 * Lays the start cover over [activity]'s content: a view in the window's background colour that
	 * takes the touches until [removeOverlayView] takes it off. A cover already shown stays.
	 */
	@JvmStatic
	fun showPlaybackOverlay(activity: android.app.Activity) {
		if (startupOverlay != null) return
		val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content) ?: return
		val cover = View(activity)
		cover.background = activity.window.decorView.background?.constantState?.newDrawable()
		cover.isClickable = true
		content.addView(cover, android.view.ViewGroup.LayoutParams(-1, -1))
		startupOverlay = cover
	}

	/** Takes the start cover off the main screen, fading it out first when [animate] is set. */
	@JvmStatic
	fun removeOverlayView(animate: Boolean) {
		val view = startupOverlay ?: return
		startupOverlay = null
		val detach = Runnable { (view.parent as? android.view.ViewGroup)?.removeView(view) }
		if (animate) view.animate().alpha(0f).withEndAction(detach) else detach.run()
	}

	/** A Glide request for [model] (a URL, uri or resource id) that shows the default cover when it fails. */
	@JvmStatic
	fun loadImageWithFallback(context: android.content.Context, model: Any?): com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> =
		com.bumptech.glide.Glide.with(context).load(model).error(com.at.R.drawable.default_album_art)

	@JvmStatic
	fun getCommonCatalog(): CommonCatalog = commonCatalog

	/** Loads the tracks of [first] and [second] in the background (PlayerCommandHandler). */
	@JvmStatic
	suspend fun loadQueueInBackground(first: app.playlist4.Playlist, second: app.playlist4.Playlist) {
		app.playlist4.loadTracks(first)
		app.playlist4.loadTracks(second)
	}


	/** [text] with its first letter upper-cased ("english" gives "English"). */
	fun capitalizeFirst(text: String): String = text.replaceFirstChar { it.titlecase(java.util.Locale.getDefault()) }

	/** The Dropbox side of the folder browser: its account, folder listing and file search. */
	@JvmStatic
	fun getCommonSettings(): DropboxFiles = DropboxFiles
	@JvmStatic
	fun getDropboxFiles(): DropboxFiles = DropboxFiles

	/** A folder browser file entry as a playable track: its path is the track's address. */
	@JvmStatic
	fun browserItemToTrack(item: app.playlist2.BrowserItem): app.artist.Track = app.artist.Track().apply {
		id = item.track?.id ?: item.id.toLongOrNull() ?: -1L
		urlId = item.path
		title = item.title.ifBlank { item.name }
		album = item.album
		coverArt = item.art
		modified = item.modified
		lyrics = item.lyrics
	}
	@JvmStatic
	fun toTrack(item: app.playlist2.BrowserItem): app.artist.Track = browserItemToTrack(item)
	/** Every entry as a track, folders included (Dropbox listings, whose ids the database then fills). */
	@JvmStatic
	fun toTracks(items: List<app.playlist2.BrowserItem>): ArrayList<app.artist.Track> = items.mapTo(ArrayList()) { browserItemToTrack(it) }
	/**
	 * The file entries of [items] as tracks, and how many folder entries stand before the first file
	 * (a list position minus it is the track's index).
	 */
	@JvmStatic
	fun browserItemsToTracks(items: List<app.playlist2.BrowserItem>): Pair<ArrayList<app.artist.Track>, Int> {
		val files = items.filter { it.type == app.playlist2.BrowserItemType.FILE }
		val offset = items.indexOfFirst { it.type == app.playlist2.BrowserItemType.FILE }.coerceAtLeast(0)
		return files.mapTo(ArrayList()) { browserItemToTrack(it) } to offset
	}
	@JvmStatic
	fun toTrackList(items: List<app.playlist2.BrowserItem>): Pair<ArrayList<app.artist.Track>, Int> = browserItemsToTracks(items)

	/** The activity's view [id]; throws when the layout has none. */
	@JvmStatic
	fun findView(activity: android.app.Activity, id: Int): View = activity.findViewById(id)!!

	/** Drops every callback and message still queued on [handler]. */
	@JvmStatic
	fun stop(handler: android.os.Handler?) {
		handler?.removeCallbacksAndMessages(null)
	}

	/** The catalogue's search page address, with a %d for the page (hidden, blank). */
	@JvmStatic
	val jamendoSearchUrl: String get() = StringDecoder.decode("")

	/** The gzip data [data] unpacked as UTF-8 text. */
	@JvmStatic
	fun gunzipToString(data: ByteArray): String =
		java.util.zip.GZIPInputStream(data.inputStream()).use { it.readBytes().toString(Charsets.UTF_8) }

	/** Shows [dialog] over [activity] with the compiled composable [content] (a ComposableLambda) as its body. */
	@JvmStatic
	fun showComposeDialog(activity: android.app.Activity, dialog: android.app.Dialog, content: Function2<androidx.compose.runtime.Composer, Int, Any?>) {
		app.ui.common.DialogHost.show(activity, dialog) { content(androidx.compose.runtime.currentComposer, 0) }
	}

	/** Shows [view], or hides it keeping its space. */
	@JvmStatic
	fun setVisibleOrInvisible(view: View?, visible: Boolean) {
		view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}

	/** Shows [view] (setViewVisible). */
	@JvmStatic
	fun showView(view: View?) = setViewVisible(view, true)

	/** Hides [view], taking no room (setViewVisible). */
	@JvmStatic
	fun hideView(view: View?) = setViewVisible(view, false)

	/** Pads the top of each of [views] by the status bar's height, once the window's insets are known. */
	@JvmStatic
	fun applyInsetPaddingToViews(vararg views: View) {
		val first = views.firstOrNull() ?: return
		androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(first) { _, insets ->
			val top = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars()).top
			for (view in views) view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
			insets
		}
		androidx.core.view.ViewCompat.requestApplyInsets(first)
	}

	/** Hides each of [views] that exists, taking no room. */
	@JvmStatic
	fun setViewsGone(views: Array<View?>) {
		for (view in views) view?.visibility = View.GONE
	}
}
