/*
 * Binds a channel fragment's list in one of two modes set by the constructor's viewType. Mode 0
 * shows ImageEntry section tiles from row_home_menu. Any other value shows Track rows from
 * row_video_item with cover art, duration and a download-state icon. Images load through Glide
 * against the fragment, and only while AppUtils reports it alive. Taps go to
 * DispatchingClickListener (code 3 for tiles, 4 for track rows) and to SongClickListener on a
 * track's overlay. The fragment property must be set before binding, and before creating rows in
 * mode 0, because those paths read it.
 */
package app.home.adapter

import app.support.AppConfig
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.list.BaseListAdapter
import app.player.SongClickListener
import app.player.SongViewHolder
import app.support.*
import app.ui.clicks.DispatchingClickListener
import app.ui.lists.ChannelFragment
import com.at.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class MusicListAdapter(
    list: MutableList<Any>,
    recyclerView: RecyclerView,
    scrollType: Int,
    val viewType: Int
) : BaseListAdapter(list, recyclerView, scrollType) {
    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: ChannelFragment

    /**
     * Mode 1 counts the playlist directly; every other mode uses the base adapter's count.
     */
    override fun getItemCount(): Int =
        when (viewType) {
            1 -> playlist.size
            else -> super.getItemCount()
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val list = playlist

        when (viewType) {
            0 -> {
                holder as SectionViewHolder
                // Mode 0 expects every list item to be an ImageEntry; any other type makes this
                // cast throw.
                val item = list[position] as ImageEntry
                val context = fragment
                if (AppUtils.isFragmentAlive(context)) {
                    val yt_new_music_of_today = item.tags == "yt_new_music_of_today"
                    val imageView = holder.image
                    // Two tags ignore item.image and use a fixed artwork source: the new-music tag
                    // uses a configured URL, and the trending tag uses a random trending video
                    // thumbnail.
                    if (yt_new_music_of_today || item.tags == "yt_trending_music") {
                        val image =
                                if (item.tags == "yt_new_music_of_today") {
                                    var imageUrl = AppConfig.newMusicImageUrl.value
                                    // The configured URL is rewritten only when it contains the
                                    // pattern, with the configured replacement put in its place;
                                    // otherwise it is used unchanged.
                                    if (imageUrl.contains(AppConfig.imageUrlPattern(), false)) {
                                        imageUrl = imageUrl.replace(
                                            AppConfig.imageUrlPattern(),
                                            AppConfig.imageUrlReplacement.value,
                                            false
                                        )
                                    }
                                    imageUrl
                                } else {
                                    // random() runs on every bind, so a recycled trending tile may
                                    // show a different video each time it scrolls into view.
                                    AppConfig.videoImageUrl(ChannelFragment.trendingVideoIds.random())
                                }

                        Glide.with(context)
                            .load(image)
                            .apply(RequestOptions())
                            .placeholder(R.drawable.placeholder)
                            .centerCrop()
                            .error(2131230910)
                            .into(imageView)
                    } else {
                        // Other tiles cache both the source and the transformed image on disk, and
                        // show the placeholder as a thumbnail request while loading.
                        Glide.with(context)
                            .load(item.image)
                            .apply(RequestOptions())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .thumbnail(
                                Glide.with(context)
                                    .load(R.drawable.placeholder)
                                    .centerCrop()
                                    .apply(RequestOptions())
                            )
                            .into(imageView)
                    }
                }
                // The label is set even when the fragment is not alive. Two tags replace the title
                // with a source name and a localized word, e.g. "Spotify: " followed by the Top
                // string, or an empty word when the fragment has no context.
                var tag = item.title
                if (item.tags == "spotify_top") {
                    tag = String.format("%s: %s", "Spotify", context.context?.getString(R.string.Top) ?: "")
                } else if (item.tags == "tiktok_top") {
                    tag = String.format("%s: %s", "TikTok", context.context?.getString(R.string.trending) ?: "")
                }
                holder.label.text = tag
                // A new listener is attached on every bind, so a recycled holder never keeps the
                // previous row's listener.
                val listener = DispatchingClickListener(3, this, holder)
                holder.button.setOnClickListener(listener)
            }
            else -> {
                holder as SongViewHolder
                // Non-zero modes expect Track items at every position.
                val item = list[position] as Track
                val context = fragment
                if (AppUtils.isFragmentAlive(context)) {
                    // Cover art is circle-cropped, with a circular placeholder thumbnail shown
                    // while it loads.
                    Glide.with(context)
                        .load(item.coverArt)
                        .thumbnail(
                            Glide.with(context)
                                .load(R.drawable.placeholder)
                                .centerCrop()
                                .apply(RequestOptions.circleCropTransform())
                        )
                        .circleCrop()
                        .apply(RequestOptions.circleCropTransform().centerCrop())
                        .into(holder.coverArt)
                }
                holder.subtitleText.text = item.artist
                holder.titleText.text = item.title
                val isPreview = item.isPreview()
                val progressBar = holder.progressBar
                val icon = holder.icon
                var iconResource = 0

                // Preview takes priority over download status. Status 3 shows the progress bar and
                // makes the icon INVISIBLE so it keeps its space. Any other status shows the
                // download icon.
                if (isPreview) {
                    progressBar.visibility = View.GONE
                    icon.visibility = View.VISIBLE
                    iconResource = R.drawable.baseline_preview_24
                } else if (item.downloadStatus == 3.toByte()) {
                    progressBar.visibility = View.VISIBLE
                    icon.visibility = View.INVISIBLE
                } else {
                    progressBar.visibility = View.GONE
                    icon.visibility = View.VISIBLE
                    iconResource = R.drawable.baseline_download_24
                }

                // In the status-3 case iconResource stays 0, so the hidden icon keeps whatever
                // drawable it had from an earlier bind.
                if (iconResource != 0) {
                    icon.setImageResource(iconResource)
                }

                // The listener captures this bind's position and track.
                val listener =
                    SongClickListener(
                        holder = holder,
                        adapter = this,
                        position = position,
                        track = item
                    )
                holder.overlay.setOnClickListener(listener)
                // A blank duration hides the view, so a recycled row does not show an old value.
                if (!item.durationText.isBlank()) {
                    holder.durationText.visibility = View.VISIBLE
                    holder.durationText.text = item.durationText
                } else {
                    holder.durationText.visibility = View.GONE
                }
                // The whole row dispatches code 4, separate from the overlay's SongClickListener.
                holder.root.setOnClickListener(DispatchingClickListener(4, this, holder))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        // Switches on the adapter's own type, not on the row type passed in.
        when (this.viewType) {
            0 -> {
                val view =
                        LayoutInflater.from(fragment.context)
                            .inflate(R.layout.row_home_menu, parent, false)
                SectionViewHolder(view)
            }

            else -> {
                val view =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_video_item, parent, false)
                // The row width is 70% of the screen width: it - it / 100 * 30, so 1080 px gives
                // 1080 - 324 = 756.
                view.findViewById<View>(R.id.parent_layout)
                    .layoutParams
                    .width =
                        getScreenWidth(view.context).toDouble().let { it - it / 100 * 30 }.toInt()
                SongViewHolder(view)
            }
        }
}
