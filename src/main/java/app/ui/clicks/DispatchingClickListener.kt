package app.ui.clicks

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.fetch.HtmlScraper
import app.home.adapter.MusicListAdapter
import app.playback.SearchLauncher
import app.search.SuggestionAdapter
import app.support.ImageEntry
import com.at.BaseApplication
import com.at.MainActivity
import com.google.android.material.tabs.TabLayout
import com.at.R

/** Code 3: a home tile opens; 4: a home song row plays. Code 13: the search icon of a suggestion row puts the row's keyword into the search bar (the adapter's onSearch). */
class DispatchingClickListener(
    private val code: Int,
    private val target: Any?,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (code) {
            3 -> {
                // A home tile: "more" shows the genres tab, a playlist id opens that playlist, the
                // "Charts" tile the regional charts feed, the other tiles the regional top songs feed.
                val item = (target as MusicListAdapter).playlist[holder.bindingAdapterPosition] as ImageEntry
                when {
                    item.tags == "more" -> BaseApplication.mainActivity?.findViewById<TabLayout>(R.id.tabs)
                        ?.getTabAt(MainActivity.TABS.indexOf(R.string.languages))?.select()
                    HtmlScraper.isPlaylistId(item.urlId) -> SearchLauncher.openYtPlaylist(item.urlId, playlistName = item.title)
                    // The "Charts" tile (ItemListLoader) bears the chart feed's own title.
                    item.id == 2131887137 -> SearchLauncher.openSecondaryFeed()
                    else -> SearchLauncher.openPrimaryFeed()
                }
            }
            4 -> {
                // A home song row plays its track.
                val adapter = target as MusicListAdapter
                val track = adapter.playlist[holder.bindingAdapterPosition] as Track
                SearchLauncher.openTrack(adapter.fragment.viewLifecycleOwner.lifecycleScope, track)
            }
            13 -> {
                val label = holder.itemView.findViewById<TextView>(R.id.suggestion_text_label)
                (target as SuggestionAdapter).onSearch.invoke(label.text.toString())
            }
            17 -> {
                // A suggested question of the AI chat is sent as the user's message.
                val adapter = target as app.chat.core.ChatMessageAdapter
                val question = adapter.messages.getOrNull(holder.bindingAdapterPosition) ?: return
                adapter.activity.sendMessage(app.chat.core.PendingChatMessage(question.text))
            }
        }
    }
}
