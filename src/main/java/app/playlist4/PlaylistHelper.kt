/*
 * Gathers helpers that the playlist code calls to copy and merge Playlist data, turn tracks into
 * list entries, build request URLs from stored options and locale data, and decide whether a
 * stored playlist must be fetched again. The copy, apply and merge helpers change only the
 * Playlist objects passed in and keep no state of their own. applyResult copies the scalar fields
 * and then hands the tracks to mergeTracks. Helpers that need a Context but take none read
 * BaseApplication.mainActivity, and fall back to an empty title or no toast when it is null or not
 * alive. fetchTracks and isExpired suspend and move their network or database work to IO
 * dispatchers.
 */
package app.playlist4

import android.content.Context
import android.widget.Toast
import app.ui.DialogUtils
import app.support.AppUtils
import app.support.ImageEntry
import app.support.LocaleHelper
import app.support.TextUtil
import app.support.AppConfig
import app.support.getLocalizedString
import app.artist.Track
import app.tasks.DeferredValue
import app.database.ops.TimestampRequest
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

object PlaylistHelper {
    @JvmField val instance = this


    /**
     * The array has 21 entries, and three of them are empty strings.
     */
    val genreKeys = arrayOf("playlist", "search", "",
        "genres", "live", "new_search",
        "history", "queue", "bookmarks", "",
        "", "playlists_screen", "artist",
        "album", "genre", "tracks",
        "atl", "hearthis_genre", "reco",
        "dl_genre", "offline_video"
    )

    /**
     * `tracks` are not copied, so the copy keeps the default of a new `Playlist`.
     */
    fun copyPlaylist(playlist: Playlist): Playlist {
        // Every listed field comes from the source, including id, so the copy keeps the source's
        // identity.
        val copy = Playlist()
        copy.id = playlist.id
        copy.providerId = playlist.providerId
        copy.title = playlist.title
        copy.continuation = playlist.continuation
        copy.page = playlist.page
        copy.keyword = playlist.keyword
        copy.retentionMs = playlist.retentionMs
        copy.trackCount = playlist.trackCount
        copy.type = playlist.type
        copy.channelId = playlist.channelId
        copy.coverArt = playlist.coverArt
        copy.sortOrder = playlist.sortOrder
        return copy
    }

    /**
     * Tracks are merged, not replaced: when `result` has no tracks, the existing tracks and
     * `trackCount` are left as they are.
     */
    fun applyResult(
        result: Playlist,
        playlist: Playlist
    ) {
        playlist.id = result.id
        playlist.providerId = result.providerId
        playlist.continuation = result.continuation
        playlist.page = result.page
        playlist.keyword = result.keyword
        playlist.retentionMs = result.retentionMs
        // This takes the result's count for now. mergeTracks replaces it with the merged size only
        // when the result carries tracks.
        playlist.trackCount = result.trackCount
        playlist.type = result.type
        playlist.channelId = result.channelId
        playlist.coverArt = result.coverArt
        playlist.sortOrder = result.sortOrder
        playlist.title = result.title
        mergeTracks(result.tracks, playlist)
    }

    fun mergeTracks(
        tracks: List<Track>,
        playlist: Playlist
    ) {
        if (tracks.isNotEmpty()) {
            // New tracks go first, so they win over existing ones with the same urlId. For
            // example, new [a, b] and existing [b, c] merge to [a, b, b, c], which filters to [a,
            // b, c] with trackCount 3.
            val merged = tracks + playlist.tracks
            val seen = HashSet<String?>()
            val filtered = ArrayList<Track>()

            // Keep the first track for each urlId
            for (track in merged) {
                // HashSet.add returns false for a urlId it has already seen, so only the first
                // occurrence survives.
                if (seen.add(track.urlId)) {
                    filtered.add(track)
                }
            }

            playlist.tracks = ArrayList(filtered)
            playlist.trackCount = playlist.tracks.size
        }
    }

    fun toPlaylistItems(tracks: ArrayList<Track>): ArrayList<ImageEntry> {
        val items = ArrayList<ImageEntry>()
        for (track in tracks) {
            // Each entry takes its id from track.id through toInt(), and keeps the cover, title,
            // tags and urlId in that order.
            items.add(ImageEntry(track.id.toInt(), track.coverArt, track.title, track.tags, track.urlId))
        }
        return items
    }

    fun createTrack(resId: Int, urlId: String?, tags: String, coverArt: String?): Track {
        val track = Track()

        // Tags and urlId are exclusive here. With non-empty tags the urlId keeps the Track
        // default. With empty tags, a null urlId becomes "".
        if (tags != "") {
            track.tags = tags
        } else {
            track.urlId = urlId ?: ""
        }

        // Safe context handling
        val context = BaseApplication.mainActivity
        // The title is looked up through the main activity only when it exists and is alive.
        // Otherwise the track gets an empty title instead of failing.
        val title = if (context != null && AppUtils.isContextAlive(context)) {
            context.getString(resId)
        } else {
            ""
        }
        track.title = title
        track.coverArt = coverArt ?: ""

        return track
    }

    fun showToast(text: String) {
        val context = BaseApplication.mainActivity

        // Without a live main activity the message is dropped silently. The text is localized
        // first and then placed into the failure format string.
        if (context != null && AppUtils.isContextAlive(context)) {
            DialogUtils.postToast(
                context = context,
                categories = Toast.LENGTH_SHORT,
                lable = String.format(context.getString(R.string.failed_to_fetch_format), getLocalizedString(context, text))
            )
        }
    }

    fun getSharePath(context: Context?, playlistTitle: String, useAtlExtension: Boolean): String {
        val basePath = buildString {
            append(context?.filesDir)
            // The path becomes a format pattern, and its %s is filled with the title below. For
            // example, the title "Mix" gives filesDir + "/share/Mix.atl", or ".atlt" when
            // useAtlExtension is false.
            append(if (useAtlExtension) "/share/%s.atl" else "/share/%s.atlt")
        }
        // A title that is blank after sanitizing is replaced by "playlist", so the file name is
        // never empty.
        val sanitizedTitle = TextUtil.sanitizeFileName(playlistTitle).ifBlank { "playlist" }
        return String.format(Locale.getDefault(), basePath, sanitizedTitle)
    }

    fun buildCountryUrl(countryCode: String): String {
        return AppConfig.countryUrlPrefix + LocaleHelper.decodeWithTableA(countryCode)
    }

    fun getDefaultUrl(): String {
        // A country code the user has stored takes priority over the detected region.
        return if (!Options.countryCode.isBlank()) {
            AppConfig.categoryBaseUrl + LocaleHelper.decodeWithTableA(Options.countryCode)
        } else {
            val region: String = LocaleHelper.getValidRegionCode()
            // For this one region value the URL depends on the default language: Spanish or
            // Portuguese gets latinUrl, and every other language gets the "pc" category.
            if (region == "KnhFrn") {
                if (LocaleHelper.getDefaultLanguageName() == "spanish" || LocaleHelper.getDefaultLanguageName() == "portuguese") {
                    AppConfig.latinUrl
                } else {
                    AppConfig.categoryBaseUrl + "pc"
                }
            } else {
                AppConfig.categoryBaseUrl + region
            }
        }
    }

    fun getFallbackUrl(): String {
        return if (!Options.countryCode.isBlank()) {
            AppConfig.fallbackBaseUrl + LocaleHelper.decodeWithTableA(Options.countryCode)
        } else {
            val region: String = LocaleHelper.getValidRegionCode()
            // This mirrors getDefaultUrl, but it has no language branch, so this region always
            // maps to "pc".
            if (region == "KnhFrn") {
                AppConfig.fallbackBaseUrl + "pc"
            } else {
                AppConfig.fallbackBaseUrl + region
            }
        }
    }

    fun findResourceId(context: MainActivity, resourceValue: String): Int {
        val resourceMap = HashMap<String, Int>()
        // The map is rebuilt on every call, keyed by the localized string. If two ids share the
        // same text, the later one wins.
        for ((_, resId) in AppConfig.genreIdMapping) {
            resourceMap[context.getString(resId)] = resId
        }
        // -1 means the text matches no entry in genreIdMapping.
        return resourceMap[resourceValue] ?: -1
    }

    fun getTopTracksUrl(): String {
        return AppConfig.getApiBaseUrl() + "/t/ty/" +
            LocaleHelper.decodeWithTableA(LocaleHelper.detectCountryCode).let {
                // The detected code is used only when it is non-blank and present in
                // getUnusedSet(). Otherwise the global code is used.
                if (it.isBlank() || !LocaleHelper.getUnusedSet().contains(it))
                    LocaleHelper.getGlobalCode()
                else it
            }
    }

    suspend fun fetchTracks(activity: MainActivity, key: String) : ArrayList<Track> {
        return withContext(Dispatchers.IO) {
            // The scrape runs on Dispatchers.IO, so callers can invoke this from the main thread.
            TrackListScraper(activity = activity, query = key).scrape()
        }
    }

    suspend fun isExpired(context: Context, playlist: Playlist): Boolean {
        // A retention of -1 means the playlist never expires.
        if (playlist.retentionMs == -1L) return false

        val id = playlist.id

        // An id of -1 means the playlist has no stored row, so there is no timestamp to compare.
        if (id == -1L) return false

        // A missing or unreadable timestamp defaults to 0. Elapsed time is then the full epoch
        // time, which exceeds any positive retention and counts as expired.
        val timestamp = withContext(
            context = IoDispatcher,
            block = DatabaseReadCoroutine(
                operation = TimestampRequest(playlistId = id),
                context = context,
                defaultValue = 0L
            )
        )

        // For example, with retentionMs 1000 and a timestamp 1500 ms ago, 1500 > 1000 returns
        // true. At exactly 1000 ms it returns false.
        return System.currentTimeMillis() - timestamp > playlist.retentionMs
    }

    /**
     * The value is created only on first access, by DeferredValue built with 9.
     */
    val lazyDefault = lazy(DeferredValue(9))
}
