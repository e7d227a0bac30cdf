/*
 * Shows cover art for each track of a playlist in a RecyclerView. The tracks are copied into the
 * adapter's own Playlist at construction, so adding or removing tracks in the source list later
 * does not change what is shown. Binding rewrites each cover URL and picks a scaled layout for
 * YouTube, locally stored and content-URI tracks. A theme image can override the result, which is
 * then loaded into the holder, with a listener when the URL holds the large cover path.
 */
package app.main.handlers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.ImageLoadListener
import app.support.TextUtil
import app.support.AppConfig
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options

class PlaylistAdapter(private val activity: MainActivity, playlist: Playlist) : RecyclerView.Adapter<ImageSource>() {
    private val inflater: LayoutInflater
    private val playlist: Playlist

    init {
        this.playlist =
            Playlist().apply {
                tracks.addAll(playlist.tracks)
            }
        val ls = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        this.inflater = ls as LayoutInflater
    }

    /**
     * Returns null instead of throwing for an out-of-range position, so the checks in
     * onBindViewHolder just see false.
     */
    fun getTrack(position: Int): Track? {
        return if (position < 0 || position >= playlist.tracks.size) null else playlist.tracks[position]
    }

    override fun getItemCount(): Int {
        return playlist.tracks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageSource {
        val view = inflater.inflate(R.layout.item_image, parent, false)
        return ImageSource(view)
    }

    override fun onBindViewHolder(holder: ImageSource, position: Int) {
        // The tag is set before the early return, so every bound holder carries its index even
        // when no image is loaded.
        holder.itemView.setTag(position)
        // With a negative playlist position the holder keeps whatever image it last showed.
        if (Options.playlistPosition < 0) return
        val imageUrl = playlist.tracks[position].coverArt

        var coverArt: Any
        val processedUrl =
            if (imageUrl.isBlank()) {
                imageUrl
            } else {
                // Replaces "1.200.jpg" with "1.400.jpg", then swaps the search query path for the
                // search order path; for example, ".../1.200.jpg" becomes ".../1.400.jpg".
                val withSearch =
                    if (!imageUrl.isBlank() && imageUrl.contains(
                            "1.200.jpg",
                            false
                        )
                    ) {
                        imageUrl.replace("1.200.jpg", "1.400.jpg", false)
                    } else {
                        imageUrl
                    }
                withSearch.replace(
                    AppConfig.getSearchQueryPath(),
                    AppConfig.getSearchOrderPath(),
                    false
                )
            }
        coverArt =
            if (TextUtil.isMissingArtwork(processedUrl)) R.drawable.default_album_art else processedUrl

        val track = getTrack(position)
        // YouTube and locally stored tracks get the large cover path and a view scaled 1.5 times.
        // While picture-in-picture is on and playback is running, the cover and overlay are hidden
        // and the main activity's pipView is shown instead.
        if (track?.isYoutube() == true || track?.isInLocalStorage() == true) {
            val finalUrl =
                if (processedUrl.contains(AppConfig.getSearchOrderPath(), false)) {
                    processedUrl.replace(
                        AppConfig.getSearchOrderPath(),
                        AppConfig.largeCoverPath,
                        false
                    )
                } else {
                    processedUrl
                }
            holder.coverView.setBackground(null)
            holder.coverView.scaleX = 1.5f
            holder.coverView.scaleY = 1.5f
            if (Options.pip && PlaybackQueue.isPlaying) {
                AppUtils2.setVisibleOrInvisible(holder.coverView, false)
                AppUtils2.setVisibleOrInvisible(holder.overlayView, false)
                BaseApplication.mainActivity?.pipView?.visibility = View.VISIBLE
            }
            coverArt = finalUrl
        } else if (processedUrl.startsWith("content://", false)) {
            holder.coverView.setImageResource(android.R.color.transparent)
            holder.coverView.scaleX = 1.0f
            holder.coverView.scaleY = 1.0f
            coverArt = track?.coverArt ?: "no_art"
        }

        // Any theme image id other than -1 replaces the cover chosen above.
        val overrideRes = ArtworkDefaults.themeImageResId
        if (overrideRes != -1) {
            coverArt = overrideRes
        }
        val requestBuilder = AppUtils2.loadImageWithFallback(activity, coverArt)

        // The listener is attached only to string URLs holding the large cover path, such as those
        // the YouTube or local-storage branch produces.
        if (coverArt is String && coverArt.contains(AppConfig.largeCoverPath, false)) {
            requestBuilder.listener(ImageLoadListener(coverArt, holder))
        }
        requestBuilder.into(holder.coverView)
    }
}
