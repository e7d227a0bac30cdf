/*
 * Backs a RecyclerView of browser rows and turns them into a playback queue. Binding fills each
 * row's title, artwork, subtitle and selection state, and attaches click listeners that carry the
 * row position. The context captured in onCreateViewHolder is shared with the download and
 * playlist jobs, which stop while it is null. The mode given to the constructor picks how rows
 * become tracks.
 */
package app.playlist2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import app.support.AppUtils
import app.support.AppUtils2
import app.support.TextUtil as MediaTextUtils
import app.support.getLocalizedString
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options

class PlaylistAdapter(val fragment: Fragment, val mode: Int) : RecyclerView.Adapter<ItemViewHolder>() {

    var callback: PlaylistAdapterCallback? = null

    /** What a tap on a row (or its more button) does, given the view and the row's position. */
    var loaderRef: ((android.view.View, Int) -> Unit)? = null

    /** Opens the sort order picker of the folder list. */
    var showSortDialog: (() -> Unit)? = null

    /** The rows, as the folder fragment reads them. */
    val browserItems: List<BrowserItem> get() = items

    /**
     * Row data in display order; positions passed to playFromPosition and to the click listeners
     * index into this list.
     */
    val items = ArrayList<BrowserItem>()
    /**
     * Ids of selected rows; a row whose id is here shows its checkbox instead of its icon.
     */
    val selectedIds = HashSet<String>()

    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first row view is
     * created.
     */
    var context: Context? = null


    /**
     * Does nothing when there is no main activity or it is no longer alive.
     */
    fun refreshMainActivity() {
        val main = BaseApplication.mainActivity ?: return
        if (AppUtils.isContextAlive(main)) {
            main.updateQueue(PlaybackQueue.playlist)
        }
    }


    fun showPlaylistNameToast(string: String) {
        val context = context
        val fmt = context?.getString(R.string.now_playing_format) ?: ""
        val name = context?.let { getLocalizedString(it, string) }
        context?.let { DialogUtils.postToast(it, android.widget.Toast.LENGTH_SHORT, String.format(fmt, name)) }
    }


    fun playFromPosition(position: Int, path: String) {
        // Bounds check: with 3 rows, positions 0 to 2 pass, while 3 or -1 return at once.
        if (path.isEmpty() || items.isEmpty() || position < 0 || position > items.size - 1) {
            return
        }

        val mode = mode
        val source = items

        val utils = AppUtils2
        val (filteredTracks, offset) = if (mode == 0) {
            utils.browserItemsToTracks(source)
        } else {
            utils.toTracks(source) to 0
        }

        if (filteredTracks.isEmpty()) {
            DialogUtils.showToastIfAvailable(R.string.no_playable_tracks_found)
            return
        }

        // In mode 0 the conversion also returns an offset that shifts the row position to a queue
        // index, so row 5 with offset 2 starts at track 3. Other modes use offset 0.
        val adjustedPosition = position - offset

        synchronized(this) {
            if (filteredTracks.isNotEmpty()) {
                // The queue is replaced before the main activity is checked, so it changes even
                // when no live screen can show it.
                Options.positionMs = 0L
                Options.playlistPosition = adjustedPosition
                val playlist = Playlist(tracks = arrayListOf(*filteredTracks.toTypedArray()))

                PlaybackQueue.setPlaylist(playlist, 1, Options.playlistPosition, Options.positionMs)

                val main = BaseApplication.mainActivity ?: return

                if (!AppUtils.isContextAlive(main)) return

                // Turn shuffle off for the new queue and refresh its button
                if (Options.shuffle) {
                    Options.shuffle = true
                    Options.shuffle = false
                    main.updateShuffleButton()
                }
                main.loadPlaylist(PlaybackQueue.playlist)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val rawTrackName = items[position]
        // A title that is blank after stripping the disc suffix falls back to the placeholder
        // string, or to null when no context is set.
        val trackName = MediaTextUtils.stripDiscSuffix(rawTrackName.name).ifBlank {
            context?.getString(R.string.track_title_placeholder)
        }
        holder.titleText.text = trackName

        val context = context
        if (AppUtils.isFragmentAlive(fragment)) {
            val artworkUrl = MediaTextUtils.chooseArtwork(rawTrackName.imageUrl, rawTrackName.thumbnailUrl)
            // Artwork loads only while both the fragment and the context are alive. A holder
            // without an icon view returns here, which skips the remaining visibility and listener
            // setup.
            if (context != null && AppUtils.isContextAlive(context)) {
                com.bumptech.glide.Glide.with(context).load(artworkUrl).centerCrop().error(R.drawable.ic_image_24dp)
                        .into(holder.iconView ?: return)
            }
        }

        val trackMetadata = rawTrackName.type
        val isFile = trackMetadata == BrowserItemType.FILE
        val moreButton = holder.moreButton

        // File rows hide both the more button and the drag handle; INVISIBLE keeps their layout
        // space.
        if (isFile) {
            moreButton?.visibility = View.INVISIBLE
        } else {
            moreButton?.visibility = View.VISIBLE
        }

        val dragHandle = holder.dragHandle
        if (isFile) {
            dragHandle?.visibility = View.INVISIBLE
        } else {
            dragHandle?.visibility = View.VISIBLE
        }
        val isSelected = selectedIds.contains(rawTrackName.id)

        val icon = holder.iconView
        val checkBox = holder.checkBox

        if (isSelected) {
            icon?.visibility = View.INVISIBLE
            checkBox?.visibility = View.VISIBLE
        } else {
            icon?.visibility = View.VISIBLE
            checkBox?.visibility = View.INVISIBLE
        }

        val subtitleParts = rawTrackName.subtitleExtra
        val subtitle = MediaTextUtils.buildDisplayTitle(rawTrackName.subtitle, subtitleParts, "")

        holder.subtitleText?.text = subtitle

        // Listeners are rebuilt on every bind so they carry the current position; the thumbnail
        // gets 0 and the more button gets 1.
        val listener = IndexClickListener(this, position, 0)
        holder.thumbnailView?.setOnClickListener(listener)
        holder.moreButton?.setOnClickListener(IndexClickListener(this, position, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context

        val layout = R.layout.list_item_drive_entry
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        return ItemViewHolder(this, itemView)
    }

    companion object {
        /** The main screen shows the queue again after [adapter]'s rows went into it. */
        @JvmStatic
        fun refreshMainActivity(adapter: PlaylistAdapter) = adapter.refreshMainActivity()
    }
}
