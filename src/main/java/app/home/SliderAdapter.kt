/*
 * Backs three different RecyclerView lists with one adapter whose mode is fixed at construction: a
 * single home slider, a grid of theme cards, and a row of selectable text tabs. The untyped fields
 * view, activity and handler are cast back to each mode's own types in onCreateViewHolder,
 * getItemCount and onBindViewHolder, so a field read in the wrong mode throws a
 * ClassCastException. In mode 0, creating the holder fills the slider from cached database rows,
 * or from a delayed network fetch when there are none. It also starts a ten-second auto-advance
 * that nextSlide keeps posting again.
 */
package app.home

import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.clicks.PositionClickListener
import database.readDatabase as withDatabase
import app.fetch.PlaylistRefresher as provide
import app.ui.lists.ChannelFragment
import app.listeners.ItemClickListener
import app.main.handlers.ArtworkDefaults
import app.playlist4.Playlist
import app.playlist4.PlaylistHelper
import app.support.AppUtils
import app.tasks.TrackViewHolder
import app.theme.Theme
import app.theme.ThemeItemHolder
import com.at.BaseApplication
import com.at.R
import com.at.components.slider.SliderView
import com.at.ui.themes.ThemeFragment
import com.at.ui.themes.ThemesActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves one of three lists chosen by viewType, and view, activity and handler hold different
 * types in each mode. For mode 0, built with the empty constructor, the caller must set activity
 * to a ChannelFragment and handler to a Handler before views are created.
 */
class SliderAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /** The slider's label [resId] in the app's language (StringSupplier 23, 27). */
        @JvmStatic
        fun getString(resId: Int): String = com.at.BaseApplication.appContext?.getString(resId).orEmpty()
    }


    // Which list this adapter serves: 0 home slider, 1 themes, 2 text options
    var viewType: Int = 0
        /**
         * Only the secondary constructors change the mode, so an adapter built with the empty
         * constructor stays in mode 0.
         */
        private set
    /**
     * In mode 0 this becomes the inflated SliderView once onCreateViewHolder runs, and nextSlide
     * and getSlideCount read the pager and slide count from it; while it is still null those pager
     * calls are skipped.
     */
    var view: Any? = null
    var activity: Any? = null
    var handler: Any? = null

    /**
     * Holds the slider page in mode 0, the item width in pixels in mode 1 and the selected tab
     * index in mode 2.
     */
    var currentPage: Int = 0


    /**
     * Mode 1 starts with an empty theme list in view, so the item count is 0 until that list holds
     * themes.
     */
    constructor(themesActivity: ThemesActivity, themesFragment: ThemeFragment, currentPage: Int) : this() {
        this.viewType = 1
        this.view = arrayListOf<Any>()
        this.activity = themesActivity
        this.handler = themesFragment
        this.currentPage = currentPage
    }

    /**
     * Mode 2 takes its labels and item count from artists_tabs, and the PlayerControlView only
     * supplies the context used for inflating.
     */
    constructor (playerControlView: PlayerControlView, artists_tabs: Array<String>, viewPageYs: FloatArray) : this() {
        this.viewType = 2
        this.view = playerControlView
        this.activity = artists_tabs
        this.handler = viewPageYs
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0 ->    0
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_home_slider, viewGroup, false)
                view = v.findViewById<SliderView>(R.id.sliderView)
                val fragment = activity as ChannelFragment
                (view as SliderView?)?.adapter?.fragment = fragment
                (handler as Handler).postDelayed(SlideRunnable(this@SliderAdapter, 0), 10000L)
                // Launched in the fragment's lifecycleScope, so the load is cancelled once the
                // fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    val context = (activity as ChannelFragment).context
                    if (context != null) {
                        withDatabase(context, "") { db ->
                            val bytes = PlaylistHelper.getTopTracksUrl().toByteArray(Charsets.UTF_8)
                            // The encoded top-tracks URL is the channel_id that the cached
                            // playlist is looked up by.
                            val channelId = AppUtils.encodeSecret(bytes)
                            // Cached top tracks are used when present, else they are fetched
                            var list: ArrayList<Array<String>>? = ArrayList()
                            var cursor: Cursor? = null
                            try {
                                // Joins tracks to the playlist through playlist_track and stops at
                                // 18 rows, the same cap that loadSlider applies to fetched tracks.
                                cursor = db.rawQuery(
                                    "select file_name, artist, title from track t inner join playlist_track pt on t.id = pt.track_id inner join playlist p on p.id = pt.playlist_id where p.channel_id = ? limit 18",
                                    arrayOf(channelId)
                                )
                                if (cursor != null && cursor.moveToFirst()) {
                                    do {
                                        val fileName = cursor.getString(0)
                                        val artist = cursor.getString(1)
                                        val title = cursor.getString(2)
                                        // Rows with any null column are skipped, so a result made
                                        // only of incomplete rows leaves an empty, non-null list
                                        // that still goes to shuffleLists instead of starting a
                                        // fetch.
                                        if (fileName != null && artist != null && title != null) {
                                            list?.add(arrayOf(fileName, "$artist $title"))
                                        }
                                    } while (cursor.moveToNext())
                                } else {
                                    // Only a null cursor or zero rows set the list to null, and
                                    // that selects the network path below.
                                    list = null
                                }
                            } finally {
                                // Runs even when reading the rows throws, so the cursor is closed
                                // on errors too.
                                if (cursor != null && !cursor.isClosed) {
                                    cursor.close()
                                }
                            }
                            if (list == null) {
                                loadSlider(context)
                            } else {
                                val main = BaseApplication.app
                                // The rows are handed over only while the application context is
                                // still alive; otherwise they are dropped.
                                if (main != null && AppUtils.isContextAlive(main)) {
                                    main.shuffleLists(list)
                                }
                            }
                            ""
                        }
                    }
                }
                (view as SliderView?)?.viewPager?.registerOnPageChangeCallback(PageChangeListener(this@SliderAdapter, 0))

                ArtistItemViewHolder(v)
            }
            1 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.fragment_theme_item, viewGroup, false)
                val layoutParams = view.layoutParams
                layoutParams.width = currentPage
                // Cards keep a 1 to 1.4 aspect ratio, so a width of 300 px gives a height of 420
                // px.
                layoutParams.height = (layoutParams.width * 1.4).toInt()
                view.layoutParams = layoutParams
                ThemeItemHolder(view)
            } else -> {
                // Mode 2 inflates with the player view's context rather than the parent's.
                val context = (view as PlayerControlView).context
                val inflater = LayoutInflater.from(context)
                val itemView = inflater.inflate(R.layout.fragment_album_artist_item, viewGroup, false)

                TrackViewHolder(itemView)
            }
        }
    }






    override fun getItemCount(): Int {
        return when (viewType) {
            // The whole slider is a single item; its pages live in the SliderView's own pager.
            0 ->    1
            1 ->    {(view as List<Theme>).size}
            else -> (activity as Array<String>).size
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        @Suppress("UNCHECKED_CAST")
        when (viewType) {
            0 -> {
            }
            1 -> {
                val holder = viewHolder as ThemeItemHolder
                // A nameId of -1 means the theme has no string resource, so its literal name is
                // shown instead.
                holder.label.text = if ((view as List<Theme>)[position].nameId != -1) {
                    BaseApplication.app?.getText((view as List<Theme>)[position].nameId)
                } else {
                    (view as List<Theme>)[position].name
                }

                val context = (activity as ThemesActivity).applicationContext
                val url = (view as List<Theme>)[position].url
                val resourceId = (view as List<Theme>)[position].resourceId
                val color = (view as List<Theme>)[position].color

                val originalDrawable =         R.drawable.gradient_background

                val image = holder.image
                // Sources are tried in order: a color other than -1 is set directly as a resource,
                // then a resourceId other than -1, then a non-empty url; with none of these,
                // nothing is loaded into the image.
                if (color != -1) {
                    image.setImageResource(color)
                } else {
                    var requestListener: RequestBuilder<Drawable>
                    if (resourceId != -1) {
                        requestListener = Glide.with(context)
                            .load(resourceId).centerCrop()

                        // If loading fails, Glide shows the gradient background instead.
                        requestListener.error(originalDrawable).into(image)
                    } else if (url.isNotEmpty()){
                        requestListener = Glide
                            .with(context)
                            .load(if (ArtworkDefaults.THEMES_ARTWORK != -1) ArtworkDefaults.THEMES_ARTWORK else url)
                            .centerCrop()

                        requestListener.error(originalDrawable).into(image)
                    }
                }

                holder.itemView.setOnClickListener(ItemClickListener(11, (view as List<Theme>)[position], this))


            } else -> {
                val holder = viewHolder as TrackViewHolder

                val artists_tabs = activity as Array<String>

                if (position < artists_tabs.size) {
                    holder.label.text = (activity as Array<String>)[position]
                }

                // Only the tab whose position equals currentPage is marked selected and shows its
                // indicator.
                if (position == currentPage) {
                    holder.itemView.isSelected = true
                    holder.indicator.visibility = View.VISIBLE
                } else {
                    holder.itemView.isSelected = false
                    // INVISIBLE rather than GONE keeps the indicator's space, so tab labels don't
                    // shift when the selection moves.
                    holder.indicator.visibility = View.INVISIBLE
                }

                holder.itemView.setOnClickListener(PositionClickListener(this, position, 2))
            }
        }
    }

    fun nextSlide() {
        // The count is the number of slider items, so 3 items give pages 0..2 and page 3
        // wraps to 0. With no slider adapter or no items the count is 1 and the page stays 0.
        currentPage = (currentPage + 1) % getSlideCount()
        ((view as SliderView?)?.viewPager)?.setCurrentItem(currentPage)
        (handler as Handler).postDelayed(SlideRunnable(this, 1), 10000L)
    }

    private fun getSlideCount(): Int {
        return ((((view as SliderView?)?.adapter)?.items?.size) ?: 0).coerceAtLeast(1)
    }

    suspend fun loadSlider(context: Context) {
        // Waits 3 seconds before fetching, then runs the playlist fetch on the IO dispatcher.
        delay(3000)
        val playlist = Playlist()
        val topTracksUrl = PlaylistHelper.getTopTracksUrl()
        withContext(Dispatchers.IO) {
            provide(playlist, context, topTracksUrl, "")
        }
        // An empty fetch result leaves the slider as it is and hands nothing over.
        if (playlist.tracks.isNotEmpty()) {
            val main = BaseApplication.app
            if (main != null && AppUtils.isContextAlive(main)) {
                // The list is built and passed to shuffleLists on the main thread.
                withContext(Dispatchers.Main) {
                    val strings = ArrayList<Array<String>>()
                    // Walks at most 18 tracks: 25 fetched tracks give indices 0..17, and 5 give
                    // 0..4.
                    for (i in 0..(playlist.tracks.size.coerceAtMost(18) - 1)) {
                        val track = playlist.tracks[i] as Track
                        if (track.hasUrl()) {
                            val url     = track.urlId
                            val artist  = track.artist
                            val title   = track.title
                            // Tracks with no URL or an empty field are skipped, so the list can
                            // hold fewer than 18 entries.
                            if (url.isNotEmpty() && artist.isNotEmpty() && title.isNotEmpty()) {
                                strings.add(arrayOf(url, "$artist $title"))
                            }
                        }
                    }
                    main.shuffleLists(strings)
                }
            }
        }
    }
}
