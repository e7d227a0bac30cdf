/*
 * Binds artist, album or genre rows, chosen by type, into SongHolder views with a title and cover
 * art, and serves as the shared state for the row actions in this package. Those helpers read
 * items, type, context and fragment from it, so every position they get indexes into items.
 * loadTrack hands back a Playlist that a background saveTrackTag call fills later.
 */
package app.media.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.main.handlers.ArtworkDefaults
import app.playlist2.IndexClickListener
import app.playlist2.TrackSummary
import app.playlist4.Playlist
import app.support.AppUtils
import app.support.MediaTextUtils
import app.support.getLocalizedString
import app.ui.DialogUtils
import com.at.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * A null items list gives a count of 0; positions are used with get and are not bounds-checked.
 */
class MediaListAdapter(
    @JvmField val context: Context,
    @JvmField val fragment: Fragment,
    @JvmField var items: MutableList<TrackSummary?>?,
    @JvmField val type: Int
) : RecyclerView.Adapter<SongHolder>() {
    @JvmField
    val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(context)
    }

    /**
     * A null name becomes an empty string before it is localized and inserted into the added_to_x
     * pattern.
     */
    fun showToast(name: String?) {
        val pattern = context.getString(R.string.added_to_x)
        val message = String.format(pattern, getLocalizedString(context, name.orEmpty()))
        DialogUtils.postToast(context, Toast.LENGTH_SHORT, message)
    }

    /**
     * Every row action uses this as both the search keyword and the database match value. A null
     * list or title gives "", while a position out of range throws from get.
     */
    fun getLowercaseTitle(position: Int): String {
        val item: TrackSummary? = items?.get(position)
        val keyword: String? = item?.title
        return if (keyword != null) keyword.lowercase(Locale.getDefault()) else ""
    }

    /**
     * Returns at once, before saveTrackTag has filled the playlist on IO. The caller first sees it
     * empty, and the job belongs to the fragment's lifecycle scope.
     */
    fun loadTrack(position: Int): Playlist {
        val playlist = Playlist()
        fragment.lifecycleScope.launch(Dispatchers.IO) { saveTrackTag(this@MediaListAdapter, position, playlist) }
        return playlist
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // -1 marks a row with no item.
        var id: Long = -1
        val item: TrackSummary? = items?.get(position)
        if (item != null) {
            id = item.id
        }
        return id
    }

    override fun onBindViewHolder(holder: SongHolder, position: Int) {
        var text: String? = items?.get(position)?.title
        if (text == null) {
            text = ""
        }
        text = MediaTextUtils.stripDiscSuffix(text)
        var textNotIndicated = false
        // After the disc suffix is stripped, blank titles and the exact strings "unknown" and
        // "<unknown>" show not_indicated. The check is case-sensitive, so "Unknown" is shown as
        // is.
        if (text.isBlank() || text == "unknown" || text == "<unknown>") {
            textNotIndicated = true
        }
        var label: String? = text
        if (textNotIndicated == true) {
            label = context.getString(R.string.not_indicated)
        }
        holder.titleView.setText(label)
        // Glide is only asked to load while the fragment is still alive. A missing cover loads
        // toFileUrl(""), and each bind picks a random default placeholder.
        if (AppUtils.isFragmentAlive(fragment) == true) {
            val manager = Glide.with(fragment)
            var threadUrl: String = ""
            val coverArt: String? = items?.get(position)?.coverArt
            if (coverArt != null) {
                threadUrl = coverArt
            }
            val builder =
                (manager.load(MediaTextUtils.toFileUrl(threadUrl)).dontAnimate() as RequestBuilder<*>).centerCrop() as RequestBuilder<*>
            val extended = builder.placeholder(ArtworkDefaults.placeholders.random()) as RequestBuilder<*>
            extended.into(holder.artView)
        }
        // A new listener bound to this position replaces the old one on every bind.
        val menuListener = IndexClickListener(this, position, 1)
        holder.menuButton.setOnClickListener(menuListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view: View? = inflater.inflate(R.layout.adapter_media_song, parent, false)
        return SongHolder(this, view!!)
    }
}
