/*
 * Shows playlists in a RecyclerView as one header row of action buttons followed by one row per
 * playlist. buildItems turns the playlist list into displayItems, and the type of each entry picks
 * the row's holder. Playlists of type 0 get a cover row with a drag handle and art loaded by
 * Glide; all other playlists get a plain row with a built-in icon drawn with a glow. items and
 * displayItems must be rebuilt together, because bound rows map a position back into items through
 * VibrationHelper.countRemainingItems. Ids of dragged playlists collect in selectedIds until
 * saveChangedPositions writes them.
 */
package app.playlist3

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.AppUtils
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext
import app.playlist4.Playlist
import app.support.hideAllViews
import app.support.AppUtils2.hideView
import app.support.AppUtils.isFragmentAlive
import app.ui.ListItem
import app.ui.VibrationHelper
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import java.util.LinkedHashSet

public class PlaylistAdapter(
    public val activity: MainActivity?,
    public val host: PlaylistsFragment,
    public var items: ArrayList<Playlist>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One entry per RecyclerView row, and its size is getItemCount: index 0 is the header (type
     * 0), then one entry per playlist with type 1 or 7.
     */
    public val displayItems: ArrayList<ListItem> = ArrayList<ListItem>()
    /**
     * Ids of playlists whose position changed during a drag; PlaylistPruneLambda reads it and
     * clears it, and the set drops repeated ids while keeping their insertion order.
     */
    public val selectedIds: LinkedHashSet<Long> = LinkedHashSet<Long>()
    /**
     * Clears the list first, so calling it again never stacks rows; playlists of types [0, 14, 0]
     * give row types [0, 1, 7, 1].
     */
    public fun buildItems(playlists: ArrayList<Playlist>) {
        displayItems.clear()
        displayItems.add(ListItem(0))
        for(item in playlists) {
            // Row type 1 falls into the else branch of onCreateViewHolder (cover row with a drag
            // handle), and type 7 gives a plain row whose handle is hidden.
            val itemType = if (item.type == 0) {
                1
            } else 7
            displayItems.add(ListItem(itemType))
        }
    }

    /**
     * Writes the new position of every playlist a drag moved (the ids in selectedIds), then forgets
     * them; ItemMoveCallback calls it on IO once the drag ends.
     */
    public suspend fun saveChangedPositions() {
        // With no activity nothing is written and selectedIds is left as it is.
        val context = activity ?: return
        // The writes themselves run in PlaylistPruneLambda, handed to CacheWriteBlock on
        // IoDispatcher.
        withContext(IoDispatcher, CacheWriteBlock(PlaylistPruneLambda(this, context), context))
    }

    public fun showItemMenu(
        activity: MainActivity,
        view: View,
        playlist: Playlist,
    ) {
        val menu = PopupMenu(activity, view, Gravity.END)
        menu.menuInflater.inflate(R.menu.item_menu, menu.menu)
        // Extra items are only shown for one special option value
        if (BaseApplication.mainActivity != null && Options.sleepTimeAdditional == 326907429) {
            menu.menu.findItem(R.id.item_sleep_timer).isVisible = true
            menu.menu.findItem(R.id.item_cattrack).isVisible = true
        }
        // Play next and ordering appear only for type 0 playlists, and bookmark is hidden only for
        // type 16.
        menu.menu.findItem(R.id.item_play_next).isVisible = playlist.type == 0
        menu.menu.findItem(R.id.item_ordering).isVisible = playlist.type == 0
        menu.menu.findItem(R.id.item_bookmark).isVisible = playlist.type != 16
        menu.setOnMenuItemClickListener(TrackMenuListener(playlist, activity, this))
        menu.show()
    }

    /**
     * Draws the icon at its intrinsic size, then copies it onto a bitmap 24 px wider and taller at
     * offset 12, so the glow has 12 px on every side; a 48x48 icon gives a 72x72 bitmap with the
     * icon at 12..60.
     */
    public fun applyIcon(holder: PlainHolder, iconRes: Int) {
        holder.image.setBackgroundColor(if (Options.light) -4342339 else -10395295)
        holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        // Without an activity only the background and scale type change, and no icon is drawn.
        if (activity != null) {
            val iconColor = Color.rgb(255, 255, 255)
            val drawable = AppUtils.loadDrawable(activity, iconRes)
            val w = drawable?.intrinsicWidth ?: 0
            val h = drawable?.intrinsicHeight ?: 0
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, canvas.width, canvas.height)
            drawable?.draw(canvas)
            // The alpha-only copy acts as the glow mask, and painting it with the paint tints it
            // in iconColor.
            val shadowBitmap = bitmap.extractAlpha()
            val glowSize = 24
            val glowMargin = 12f
            val finalBitmap = Bitmap.createBitmap(bitmap.width + glowSize, bitmap.height + glowSize, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            val paint = Paint().apply {
                color = iconColor
                // OUTER blurs only outside the shape's edge, and its radius of 8 stays inside the
                // 12 px margin.
                maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.OUTER)
            }
            // The glow is drawn first and the icon on top at the same offset, so the two line up
            // and the icon stays sharp.
            finalCanvas.drawBitmap(shadowBitmap, glowMargin, glowMargin, paint)
            finalCanvas.drawBitmap(bitmap, glowMargin, glowMargin, null)
            holder.image.setImageBitmap(finalBitmap)
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return displayItems[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {
                // Every header button shares one listener class, told apart by the code passed
                // with it.
                holder.searchButton.setOnClickListener(PlaylistButtonClickListener(this, 0))
                holder.newButton.setOnClickListener(PlaylistButtonClickListener(this, 2))
                holder.refreshButton.setOnClickListener(PlaylistButtonClickListener(this, 4))
                holder.sortButton.setOnClickListener(PlaylistButtonClickListener(this, 1))
                holder.viewsButton.setOnClickListener(PlaylistButtonClickListener(this, 3))
            }

            is CoverHolder -> {
                // Row 0 is the header, so playlist rows start at position 1; a position that maps
                // outside items returns without touching the views.
                if (items.isEmpty()) return
                if (position <= 0) return
                val index = VibrationHelper.countRemainingItems(position, displayItems)
                if (index < 0 || index >= items.size) return
                val playlist = items[index]
                holder.title.text = playlist.displayTitle
                val track = playlist.trackCount
                // The count text is set only when positive, and the view is hidden for zero or
                // negative counts.
                if (track > 0) {
                    holder.count.text = track.toString()
                }
                val hidden = track <= 0
                if (hidden) {
                    holder.count.visibility = View.GONE
                } else {
                    holder.count.visibility = View.VISIBLE
                }
                // Cover art is requested only while isFragmentAlive(host) passes, with
                // track_loading shown until it arrives.
                if (isFragmentAlive(host)) {
                    val request = Glide.with(host).load(playlist.coverArt).dontAnimate().placeholder(R.drawable.track_loading)
                    (request.centerInside() as RequestBuilder<*>).into(holder.image)
                }
                // Cover rows pass mode 0 to ItemClickListener and plain rows pass mode 1.
                holder.properties.setOnClickListener(ItemClickListener(this, playlist, 0))
            }

            is PlainHolder -> {
                if (items.isEmpty()) return
                if (position <= 0) return
                val index = VibrationHelper.countRemainingItems(position, displayItems)
                if (index < 0 || index >= items.size) return
                val playlist = items[index]
                holder.title.text = playlist.displayTitle
                val track = playlist.trackCount
                if (track > 0) {
                    holder.count.text = track.toString()
                    holder.count.visibility = View.VISIBLE
                } else {
                    holder.count.visibility = View.GONE
                }
                val type = playlist.type
                when (type) {
                    // Only types 14 to 18 get an icon here. Other types get an empty image.
                    18 -> applyIcon(holder, R.drawable.ic_explicit)
                    17 -> applyIcon(holder, R.drawable.ic_bookmark)
                    16 -> applyIcon(holder, R.drawable.ic_local)
                    15 -> applyIcon(holder, R.drawable.ic_library_music)
                    14 -> applyIcon(holder, R.drawable.ic_favorite)
                    else -> {
                        // Both the image and the background are cleared because holders are
                        // recycled, and a row that showed an icon earlier would otherwise keep it.
                        holder.image.setImageDrawable(null)
                        holder.image.background = null
                    }
                }
                holder.properties.setOnClickListener(ItemClickListener(this, playlist, 1))
            }
        }
    }

    /**
     * View type 0 builds the header, 7 a plain row, and any other type (such as 1) a cover row;
     * both kinds of playlist row inflate item_playlist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_header, parent, false)
                HeaderHolder(view).apply {
                    searchButton = view.findViewById(R.id.button_playlist_search)
                    newButton = view.findViewById(R.id.button_playlist_new)
                    refreshButton = view.findViewById(R.id.button_refresh)
                    sortButton = view.findViewById(R.id.button_sort)
                    // Refresh, sort and new are hidden as soon as they are found, leaving only
                    // search and views visible.
                    hideAllViews(refreshButton, sortButton, newButton)
                    viewsButton = view.findViewById(R.id.button_views)
                }
            }

            7 -> {
                val view = inflater.inflate(R.layout.item_playlist, parent, false)
                PlainHolder(view).apply {
                    title = view.findViewById(R.id.item_title)
                    title.setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
                    count = view.findViewById(R.id.item_count)
                    image = view.findViewById(R.id.item_image)
                    properties = view.findViewById(R.id.item_properties)
                    val menuFrame: RelativeLayout = view.findViewById(R.id.item_menu_frame)
                    // Plain rows lose their drag handle and overflow, so only cover rows can be
                    // reordered.
                    hideView(view.findViewById<View>(R.id.item_handle))
                    hideView(view.findViewById<View>(R.id.item_overflow))
                }
            }

            else -> {
                val view = inflater.inflate(R.layout.item_playlist, parent, false)
                CoverHolder(view).apply {
                    title = view.findViewById(R.id.item_title)
                    title.setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
                    count = view.findViewById(R.id.item_count)
                    image = view.findViewById(R.id.item_image)
                    properties = view.findViewById(R.id.item_properties)
                    val menuFrame: RelativeLayout = view.findViewById(R.id.item_menu_frame)
                    // Touching the handle goes to DragTouchListener with this adapter and holder,
                    // which is how a drag of a cover row begins.
                    view.findViewById<ImageView>(R.id.item_handle).setOnTouchListener(DragTouchListener(0, this@PlaylistAdapter, this))
                }
            }
        }
    }
}
