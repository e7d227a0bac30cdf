/*
 * Wraps one mutable string, pageToken, which each member uses in its own way. As a ResultFilter,
 * handleMatch compares a text span against it. buildRequest passes it as the billing product type.
 * parsePlaylistItems overwrites it with the next page token while turning playlist JSON into Track
 * objects. parseDolbyCodec builds a codec string and returns a new instance holding it.
 * showPlaylistScreen resets the activity's PdfPage view model, mounts a full-screen Compose view
 * and then launches ImportPlaylistTask with this instance.
 */
package app.playlist

import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.QueryProductDetailsParams
import androidx.compose.ui.platform.ComposeView
import emoji.FilterState
import emoji.ResultFilter
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.defaults.EmptyState
import app.defaults.ImportPlaylistTask
import app.defaults.PdfPage
import app.defaults.ServerConfig
import app.fetch.HtmlScraper
import app.support.TextUtil
import app.ui.lists.ValueProvider
import com.at.MainActivity
import kotlinx.coroutines.launch
import androidx.media3.common.util.ParsableByteArray
import unnamed.ScreenSectionLambda
import android.text.TextUtils
import android.view.ViewGroup
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlaylistPage() : ResultFilter {
    /**
     * Exposed to Java as a plain field; it stays null until a constructor or parsePlaylistItems
     * sets it.
     */
    @JvmField
    var pageToken: String? = null

    constructor(pageToken: String?, flag: Boolean) : this() {
        this.pageToken = pageToken
    }

    constructor(userToken: String) : this() {
        pageToken = userToken
    }

    override fun handleMatch(
        source: CharSequence,
        start: Int,
        end: Int,
        state: FilterState
    ): Boolean {
        val line = source.subSequence(start, end)
        if (TextUtils.equals(line, pageToken)) {
            // Infix calls bind left to right, so this is (flags and 3) or 4: it keeps the two low
            // bits, clears the rest and sets 4.
            state.flags = state.flags and 3 or 4
            return false
        }
        return true
    }

    fun buildRequest(): QueryProductDetailsParams.Product {
        // When the token is null this throws IllegalArgumentException with this message before the
        // builder is used.
        requireNotNull(pageToken) { "Product type must be set" }
        return QueryProductDetailsParams.Product.newBuilder().setProductType(pageToken!!).build()
    }

    fun showPlaylistScreen(activity: MainActivity) {
        // The view model is scoped to the activity, so the Compose content and ImportPlaylistTask
        // below get the same instance.
        val pdfPage = ViewModelProvider(activity).get(PdfPage::class)
        // The state is reset before the view is shown, so an earlier result is not displayed.
        pdfPage.screenState.value = EmptyState

        // Show the screen

        val valueProvider = ValueProvider(27)
        val composeView = ComposeView(activity)
        val initialContent = ScreenSectionLambda(
            pdfPage, valueProvider,
            composeView, 2
        )
        composeView.setContent {
            initialContent()
        }
        // Both -1 values mean MATCH_PARENT, so the Compose view covers the whole activity content.
        activity.addContentView(
            composeView,
            ViewGroup.LayoutParams(
                -1,
                -1
            )
        )
        // The import runs in lifecycleScope and is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            ImportPlaylistTask(this@PlaylistPage,
                activity, pdfPage).invokeSuspend()
        }
    }

    override val result: Any get() = this

    fun parsePlaylistItems(data: String): ArrayList<Track> {
        val list = ArrayList<Track>()
        val json = JSONObject(data)
        // Check if there is a next page
        if (json.has("nextPageToken")) {
            // When the key is absent, the previous token is kept.
            pageToken = json.getString("nextPageToken")
        }
        // A missing "items" array, or any missing key read with get* below, throws JSONException
        // and aborts the whole parse.
        val items: JSONArray = json.getJSONArray("items")

        // Process each video item
        for (i in 0 until items.length()) {
            val item: JSONObject = items.getJSONObject(i)
            val track = Track()

            // Extract basic information
            val snippet: JSONObject = item.getJSONObject("snippet")
            // Extract video title
            val title: String = snippet.getString("title")
            // Cover art is set only for titles that are not marked unavailable.
            if (!TextUtil.isUnavailableVideo(title)) {
                // Extract "thumbnail" url (default quality)
                track.coverArt = snippet
                    .getJSONObject("thumbnails")
                    .getJSONObject("default")
                    .getString("url")
            }
            // Extract URL id
            track.urlId = snippet
                .getJSONObject("resourceId").getString("videoId")

            // Extract playlist id
            track.ytPlayListId = snippet.getString("playlistId")


            // Create separate "artist" and "song title"

            val schTitles = TextUtil.splitArtistTitle(title)
            val songTitle: String = schTitles.first
            val artist: String = schTitles.second
            track.title = songTitle
            track.artist = artist
            track.providerId = track.urlId

            // Skip videos that are no longer available
            if (TextUtil.isUnavailableVideo(artist)) {
                // The track's fields are already filled, but it is dropped before reaching the
                // list.
                continue
            }

            // Publish date of the video
            val dateText: String = item
                .getJSONObject("contentDetails")
                .getString("videoPublishedAt")
                ?: ""

            // Convert "dateText" to "millisFromEpoch"
            track.published = HtmlScraper.parseDateToMillis(
                dateText
            )
            list.add(track)
        }
        return list
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun nextPageUrl(playlistPage: PlaylistPage, json: JSONObject): String =
            if (json.has("next")) {
                val next: String = json.getString("next")
                // Relative links are resolved against the server's base url
                if (!next.startsWith("http", false)) {
                    // The prefix check is case-sensitive. For example, "/page/2" becomes the base
                    // url followed by "/page/2". Without a "next" key the result is an empty
                    // string.
                    ServerConfig.baseUrl.value + next
                } else {
                    next
                }
            } else {
                ""
            }

        @JvmStatic
        fun parseDolbyCodec(reader: ParsableByteArray): PlaylistPage? {
            // The two skipped bytes plus the two reads below advance the reader by four bytes in
            // total.
            reader.skipBytes(2)
            val oneByte: Int = reader.readUnsignedByte()
            val profile: Int = oneByte shr 1
            val secondByte: Int = reader.readUnsignedByte()
            val codecName: String
            // Any profile not listed returns null before a level is computed.
            val codecPrefix: String = when (profile) {
                4, 5, 7 -> "dvhe"
                8 -> "hev1"
                9 -> "avc3"
                else -> return null
            }
            // This parses as ((oneByte and 1) shl 5) or ((secondByte shr 3) and 31). For example,
            // oneByte 11 gives profile 5 and high bit 32, and secondByte 48 gives 6, so level is
            // 38 and the name is "dvhe.05.38".
            val level: Int = oneByte and 1 shl 5 or
                    (secondByte shr 3 and 31)
            codecName = "$codecPrefix.0" +
                    profile +
                    (if (level < 10) ".0" else ".") +
                    level
            return PlaylistPage(codecName, false)
        }
    }
}
