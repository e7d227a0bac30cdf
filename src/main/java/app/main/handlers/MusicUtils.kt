/*
 * A grab-bag of static helpers used across the app: direction-based focus geometry on Rects, two
 * floats packed into one Long, lyrics lookup, starting playback, sorting track lists, integer enum
 * conversions, serial descriptor builders, a Glide registry, a zip directory locator and a few
 * reflection probes. The playback and lyrics helpers read and write shared global state in
 * Options, PlaybackQueue and BaseApplication.mainActivity, so the order of those writes matters to
 * the screens that read them. Several helpers lean on each other. isBetterCandidate needs
 * overlapsInDirection and getGapInDirection. shrink and scaleSizeBy assume the layout that
 * packTwoFloats produces. showLyrics falls back to searchLyricsForTrack, and
 * openTagEditorWithLyrics falls back to showLyricsWithDefaults.
 */
package app.main.handlers

import app.util2.AppHelpers
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Constraints
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import callbacks.ActivityCallback
import com.apple.android.sdk.authentication.SDKUriHandlerActivity
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import multidex.CentralDirectory
import serialization.ClassDescriptorBuilder
import serialization.SerialDescriptor
import serialization.SerialDescriptorImpl
import serialization.SerialKind
import serialization.StructureKind
import sqlite.DatabaseRef
import sqlite.FrameworkDatabase
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.generation.playlist.PlaylistgenActivity
import com.at.tags.TagEditorActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ByteArrayLoader
import com.bumptech.glide.load.model.ByteBufferEncoder
import com.bumptech.glide.load.model.ByteBufferFileLoader
import com.bumptech.glide.load.model.DataUrlLoader
import com.bumptech.glide.load.model.DirectResourceLoader
import com.bumptech.glide.load.model.FileLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.MediaStoreFileLoader
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.ResourceUriLoader
import com.bumptech.glide.load.model.StreamEncoder
import com.bumptech.glide.load.model.StringLoader
import com.bumptech.glide.load.model.UnitModelLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.UrlUriLoader
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader
import com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader
import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader
import com.bumptech.glide.load.model.stream.UrlLoader
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableDecoder
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapDecoder
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapImageDecoderResourceDecoder
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.InputStreamBitmapImageDecoderResourceDecoder
import com.bumptech.glide.load.resource.bitmap.ParcelFileDescriptorBitmapDecoder
import com.bumptech.glide.load.resource.bitmap.ResourceBitmapDecoder
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder
import com.bumptech.glide.load.resource.bitmap.UnitBitmapDecoder
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder
import com.bumptech.glide.load.resource.drawable.AnimatedImageDecoder
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder
import com.bumptech.glide.load.resource.drawable.UnitDrawableDecoder
import com.bumptech.glide.load.resource.file.FileDecoder
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableEncoder
import com.bumptech.glide.load.resource.gif.GifFrameResourceDecoder
import com.bumptech.glide.load.resource.gif.StreamGifDecoder
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder
import com.bumptech.glide.load.resource.transcode.BitmapDrawableTranscoder
import com.bumptech.glide.load.resource.transcode.DrawableBytesTranscoder
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import Oa.OrderedComparator
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.RandomAccessFile
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.ByteBuffer
import java.util.Objects
import java.util.regex.Pattern
import java.util.zip.ZipException
import kotlin.math.abs
import kotlin.math.max
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lyrics.LyricsSearchContinuation
import app.artist.Track
import model.TrackSortKey
import app.playlist4.Playlist
import playlistui.GenerateClickHandler
import playlistui.PlaylistGenLambdas
import playlistui.QueryChangeHandler
import sorting.TrackComparator
import app.support.AppConfig
import app.support.FavoritesShuffler
import app.support.TextUtil
import app.ui.DialogUtils
import ui.Toasts
import util.Device
import app.support.MediaTextUtils
import utils.StateContent
import app.support.ThemeColors

object MusicUtils {
    @JvmField
    var flag: Boolean = false
    const val DEFAULT_VALUE = 0

    /**
     * Returns true if the destination rectangle lies in the direction of focus from the source.
     */
    @JvmStatic
    fun isStrictlyInDirection(direction: Int, source: Rect, dest: Rect): Boolean {
        // Each branch needs two things: the source must reach past dest's trailing edge, and its
        // leading edge must lie strictly beyond dest's. For FOCUS_LEFT with source spanning x
        // 100..200 and dest spanning 0..50, the test is (200 > 50) && (100 > 0), so the result is
        // true. If dest spans 150..250, then 100 > 150 fails and the result is false. Any other
        // direction value throws.
        return when (direction) {
            View.FOCUS_LEFT -> (source.right > dest.right || source.left >= dest.right) && source.left > dest.left
            View.FOCUS_UP -> (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top
            View.FOCUS_RIGHT -> (source.left < dest.left || source.right <= dest.left) && source.right < dest.right
            View.FOCUS_DOWN -> (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
    }

    /**
     * Returns the empty space between the source's leading edge and the near edge of dest in the
     * given direction, clamped at zero so that overlapping rects give 0. For FOCUS_LEFT and
     * FOCUS_UP the operands swap, so the subtraction always runs in the direction of travel.
     */
    @JvmStatic
    fun getGapInDirection(direction: Int, source: Rect, dest: Rect): Int {
        var destValue: Int
        var srcValue: Int
        when (direction) {
            View.FOCUS_RIGHT -> {
                destValue = dest.left
                srcValue = source.right
            }
            View.FOCUS_DOWN -> {
                destValue = dest.top
                srcValue = source.bottom
            }
            View.FOCUS_LEFT -> {
                destValue = source.left
                srcValue = dest.right
            }
            View.FOCUS_UP -> {
                destValue = source.top
                srcValue = dest.bottom
            }
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        // Worked example for FOCUS_RIGHT: source.right = 100 and dest.left = 130 give 30. If
        // dest.left = 90, the rects overlap, and max(0, -10) gives 0.
        return max(0, destValue - srcValue)
    }

    /**
     * Sends a product impression and a per-provider analytics event for a track. The label is
     * built from the resolved URL, a space and the title.
     */
    @JvmStatic
    fun trackImpression(list: String, track: Track) {
        var title = track.getResolvedUrl() + " " + track.title

        // Caps the label at its first 100 characters so long URLs don't push the event parameter
        // past that length. Labels of 100 characters or fewer pass through unchanged.
        if (!title.isBlank() && title.length > 100) {
            title = title.substring(0, 100)
        }
        // The Product impression is built only for tracks that AnalyticsTracker accepts. The
        // provider events below run either way.
        if (AnalyticsTracker.shouldTrack(track)) {
            val sb = Product()
                .setId(TextUtil.cleanUrlId(track.urlId))
                .setName(track.title)
                .setCategory(track.providerName)
                .setBrand(track.artist)
                .setVariant(track.providerId)
                .setPosition(Options.playlistPosition)
                .setPrice(1.0)
                .setQuantity(1)

            HitBuilders.ScreenViewBuilder().addImpression(sb, list)
        }

        when {
            // Checks run top to bottom and the first match wins, so a track that satisfies several
            // predicates logs only one event. A track that matches none logs nothing. The dropbox
            // event carries no parameters. The others carry the truncated label under either
            // "station", "title" or "id".
            track.isType30or40() -> AppHelpers.logAnalyticsEvent(
                "radio",
                arrayOf(arrayOf("station", title))
            )
            track.isTypeFifty() -> AppHelpers.logAnalyticsEvent("dropbox", emptyArray<Array<String>>())
            track.isHearthis() -> AppHelpers.logAnalyticsEvent(
                "hearthis",
                arrayOf(arrayOf("title", title))
            )
            track.isPodcast() -> AppHelpers.logAnalyticsEvent(
                "podcast",
                arrayOf(arrayOf("title", title))
            )
            track.isYoutube() -> AppHelpers.logAnalyticsEvent(
                "youtube",
                arrayOf(arrayOf("id", title))
            )
            track.isJamendo() -> AppHelpers.logAnalyticsEvent(
                "jamendo",
                arrayOf(arrayOf("id", title))
            )
        }
    }

    /**
     * Computes the distance between the centers of two rectangles along the axis
     * perpendicular to the direction.
     *
     * @param direction One of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.
     * @param r1  The first rectangle.
     * @param r2  The second rectangle.
     */
    @JvmStatic
    fun getCenterDistanceInDirection(direction: Int, r1: Rect, r2: Rect) =
        when (direction) {
            // Vertical moves compare horizontal centres, and horizontal moves compare vertical
            // centres. Centres use integer division. For example, r1 at left 0 with width 100 has
            // centre 50, and r2 at left 80 with width 40 has centre 100, so the distance is 50.
            View.FOCUS_DOWN, View.FOCUS_UP -> abs((r1.left + r1.width() / 2) - (r2.left + r2.width() / 2))
            View.FOCUS_LEFT, View.FOCUS_RIGHT -> abs((r1.top + r1.height() / 2) - (r2.top + r2.height() / 2))
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

    /**
     * Cleans a track's title and artist into a query and, when anything is left, starts the lyrics
     * search on the IO dispatcher tied to the activity's lifecycle. A null activity makes the call
     * do nothing, and no toast is shown.
     */
    @JvmStatic
    fun searchLyricsForTrack(activity: ComponentActivity?, track: Track) {
        var artistAndTitle = track.title
        // Hearthis and podcast tracks search by title alone. All other tracks append " - artist".
        if (!track.isHearthis() && !track.isPodcast()) {
            artistAndTitle = artistAndTitle + " - " + track.artist
        }
        // Removes each parenthesised run. The pattern is lazy, so "(Live) x (Remix)" loses both
        // groups but keeps " x ".
        artistAndTitle = artistAndTitle.replace(
            Pattern.compile("\\(.*?\\)").toRegex(),
            ""
        )
        // Strips bitrate tags such as "320kbps", digits included.
        artistAndTitle = artistAndTitle.replace(Pattern.compile("\\d+kbps").toRegex(), "")
        artistAndTitle = artistAndTitle.trim()

        // Cut the text at its second dash
        val lastIndex = artistAndTitle.indexOf('-', artistAndTitle.indexOf('-') + 1)
        // Worked example: a title of "Intro - Part 1 (Remix)" with artist "Band" becomes "Intro -
        // Part 1  - Band" after the bracket removal. The second dash is then found, and the query
        // is cut and trimmed to "Intro - Part 1". When there are fewer than two dashes, indexOf
        // returns -1 and the text is kept whole.
        if (lastIndex != -1) {
            artistAndTitle = artistAndTitle.substring(0, lastIndex)
            artistAndTitle = artistAndTitle.trim()
        }
        artistAndTitle = MediaTextUtils.normalizeTitle(artistAndTitle, true)
        // If cleaning leaves only whitespace, a toast is shown instead of a search.
        if (artistAndTitle.isBlank()) {
            if (activity != null) Toasts.showRes(activity, 2131887162, 1)
        } else {
            if (activity != null) {
                activity.lifecycleScope.launch(Dispatchers.IO) { LyricsSearchContinuation(activity, artistAndTitle)() }
            }
        }
    }

    /*
    *  Shows the track's lyrics, or searches for them when the track has none
    * */
    @JvmStatic
    fun showLyrics(
            activity: MainActivity?,
            trackArg: Track,
            triggerAction: Boolean
    ) {
        // Copied into a var because an unavailable track is swapped for the queue's current track
        // below.
        var track = trackArg
        // Nothing happens without an activity, or while Device.isActive reports the activity as
        // inactive.
        if (activity == null) return
        if (Device.isActive(activity)) {
            // The replacement happens before the blank check, so that check applies to the queue
            // track rather than the unavailable one.
            if (track.isUnavailable()) {
                track = PlaybackQueue.currentTrack
            }
            // The early return comes before Options.lyrics is touched, so a track with neither
            // title nor artist leaves the lyrics toggle unchanged.
            if (track.title.isBlank() && track.artist.isBlank()) {
                Toasts.showRes(
                    activity,
                    2131887170,
                    1
                )
                return
            }
            // A triggered call flips the global lyrics toggle. Any other call forces it on.
            if (triggerAction) {
                Options.lyrics = !Options.lyrics
            } else {
                Options.lyrics = true
            }

            // Any open panel is closed before the lyrics view is shown.
            if (activity.hasOpenPanel())
                activity.closePanel()

            var castLyrics = track.lyrics
            if (castLyrics.isNotEmpty()) {
                // With lyrics on, the queue flag is cleared and the queue hidden so that the
                // expanded sheet shows the lyrics.
                if (Options.lyrics) {
                    Options.queue = false

                    activity.hideQueue()
                    activity.expandSheet()
                }
                activity.showLyricsText(castLyrics)
                // Lyrics can't be read in picture-in-picture, so the activity leaves it when the
                // pip option is set.
                if (Options.pip && activity.isInPictureInPictureMode) activity.exitPip()
            } else { // Get lyrics from provider
                // With no stored lyrics, the search path runs instead. That path cleans the title
                // and may show its own toast.
                searchLyricsForTrack(activity, track)
            }
        }
    }

    /**
     * Bit 1 of mask replaces the activity with BaseApplication.mainActivity. Bit 2 replaces the
     * track with a new Track(). The track!! assertion runs only when bit 2 is clear, so a null
     * track throws only in that case. With mask 7, both bits are set and both arguments are
     * ignored.
     */
    @JvmStatic
    fun showLyricsWithDefaults(activity: MainActivity?, track: Track?, mask: Int) {
        showLyrics(
            if ((mask and 1) != 0) BaseApplication.mainActivity else activity,
            if ((mask and 2) != 0) Track() else track!!,
            false       // no trigger action
        )
    }

    /**
     * Opens the tag editor for the queue's current track when that track has lyrics. Otherwise it
     * routes into showLyrics for the main activity.
     */
    @JvmStatic
    fun openTagEditorWithLyrics() {
        val track = PlaybackQueue.currentTrack

        val castLyrics = track.lyrics
        if (castLyrics.isNotEmpty()) {
            // The lyrics go through a static field on TagEditorActivity rather than an intent
            // extra, so this assignment must come before startActivity.
            TagEditorActivity.lyricsText = castLyrics
            val intent = Intent(BaseApplication.mainActivity, TagEditorActivity::class.java)
            val context: Context? = BaseApplication.mainActivity
            context?.startActivity(
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
            )
            AppHelpers.logEventWithParam("tag_editor", "value", "lyrics")
        } else { // Get lyrics from provider
            // Mask 7 sets bits 1 and 2, so showLyrics receives the main activity and a fresh Track
            // with no trigger action.
            showLyricsWithDefaults(null, null, 7)
        }
    }

    /*#Media output switcher*/
    @JvmStatic
    fun launchMediaOutputPanel(context: Context): Boolean {
        // Builds the settings panel intent, tagged with this app's package name so that the panel
        // can target this app's media session.
        val intent = Intent()
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            .setAction("com.android.settings.panel.action.MEDIA_OUTPUT")
            .putExtra("com.android.settings.panel.extra.PACKAGE_NAME", context.packageName)
        val packageManager = context.packageManager
        // Every activity that resolves the intent is checked in order, and the first whose
        // application flags share a bit with 129 is started. If no resolver passes, the method
        // returns false and nothing is launched.
        val it = packageManager.queryIntentActivities(intent, 0).iterator()
        while (true) {
            if (it.hasNext()) {
                val resolveInfo = it.next()
                val activityInfo = resolveInfo.activityInfo
                if (activityInfo != null) {
                    val applicationInfo = activityInfo.applicationInfo
                    // Only system apps may handle the panel
                    if (applicationInfo != null && (applicationInfo.flags and 129) != 0) {
                        // Starting the original intent, not a component-specific one, leaves the
                        // final choice to the system resolver.
                        context.startActivity(intent)
                        return true
                    }
                }
            } else {
                return false
            }
        }
    }

    /**
     * Subtracts amount from both packed halves and clamps each at zero. For example, the pair
     * (10f, 4f) shrunk by 5 becomes (5f, 0f).
     */
    @JvmStatic
    fun shrink(value: Long, amount: Float): Long {
        return packTwoFloats(max(0.0f, Float.fromBits((value shr 32).toInt()) - amount), max(0.0f, Float.fromBits(value.toInt()) - amount))
    }

    /**
     * Replaces the queue with a copy of tracks and starts playing at a random index with shuffle
     * on. An empty list shows a toast. A missing or inactive main activity makes the call do
     * nothing.
     */
    @JvmStatic
    fun playShuffled(tracks: List<Track>) {
        if (!tracks.isEmpty()) {
            val activity = BaseApplication.mainActivity
            if (activity != null) {
                if (Device.isActive(activity)) {
                    // ArrayList copies the list, so later changes to the caller's list don't reach
                    // the queue.
                    PlaybackQueue.playlist = Playlist(tracks = ArrayList(tracks))
                    val lastIndex = tracks.size - 1
                    var position = 0
                    if (lastIndex >= 0) {
                        // The list is known to be non-empty here, so lastIndex is at least 0. For
                        // 5 tracks, the start index is drawn uniformly from 0..4.
                        position = (0..lastIndex).random()
                    }
                    Options.playlistPosition = position
                    Options.shuffle = true
                    PlaybackQueue.playTrackAt(activity, position)
                    // Shuffle is enabled only after playback starts at the chosen position, and
                    // the shuffler gets the current shuffle flag.
                    FavoritesShuffler.launchShuffle(Options.shuffle, true)
                }
            }
        } else DialogUtils.showToastIfAvailable(2131887172)
    }

    /**
     * Modes 1 to 4 pick the remote and local flags passed to filterTrackList. Modes 7 and 8 select
     * two comparator variants. Any other mode, including 0, falls back to the same ordering as
     * mode 7. Every branch returns a sorted copy, and none drops an element.
     */
    @JvmStatic
    fun filterArrayTracksByMode(mode: Int, tracks: ArrayList<Track>): List<Track> =
        when (mode) {
            1 -> filterTrackList(tracks, true, true)
            2 -> filterTrackList(tracks, true, false)
            3 -> filterTrackList(tracks, false, true)
            4 -> filterTrackList(tracks, false, false)
            7 -> tracks.sortedWith(TrackComparator(10))
            8 -> tracks.sortedWith(TrackComparator(12))
            else -> tracks.sortedWith(TrackComparator(10))
        }

    /** [tracks] (the Track entries of it) become the queue, played from the first; an empty list changes nothing. */
    @JvmStatic
    fun playTracks(tracks: List<Any?>) {
        // Non-Track entries, nulls included, are dropped before the empty check, so a list of only
        // other objects does nothing.
        val list = tracks.filterIsInstance<Track>()
        if (list.isEmpty()) return
        // The stored position and index are reset to the start before the new playlist is set.
        Options.positionMs = 0L
        Options.playlistPosition = 0
        PlaybackQueue.setPlaylist(Playlist(tracks = ArrayList(list)), 1, 0, 0L)
        // The activity reloads the queue only when it is still alive. Otherwise the queue is set
        // but no UI is refreshed.
        BaseApplication.mainActivity?.let { if (app.support.AppUtils.isContextAlive(it)) it.loadPlaylist(PlaybackQueue.playlist) }
    }

    /**
     * Mirrors filterArrayTracksByMode for plain lists, with its own comparator variants and key
     * type. Unknown modes fall back to the mode 7 ordering.
     */
    @JvmStatic
    fun filterTracksByMode(mode: Int, tracks: List<Track>): List<Track> = when (mode) {
        1 -> filterTracks(tracks, true, true)
        2 -> filterTracks(tracks, true, false)
        3 -> filterTracks(tracks, false, true)
        4 -> filterTracks(tracks, false, false)
        7 -> tracks.sortedWith(TrackComparator(9))
        8 -> tracks.sortedWith(TrackComparator(11))
        else -> tracks.sortedWith(TrackComparator(9))
    }

    /**
     * The result is a sorted copy of the full list, and no element is removed. The flags only feed
     * the sort key, so they decide where remote and local tracks fall.
     */
    @JvmStatic
    fun filterTracks(list: List<Track>, remote: Boolean, local: Boolean): List<Track> =
        list.sortedWith(OrderedComparator(TrackSortKey(remote, local, 0), 5))

    /**
     * Same as filterTracks but for ArrayList input, with a different key variant and comparator
     * argument. The input list is left unsorted.
     */
    @JvmStatic
    fun filterTrackList(list: ArrayList<Track>, remote: Boolean, local: Boolean): List<Track> =
        list.sortedWith(OrderedComparator(TrackSortKey(remote, local, 1), 6))

    /**
     * Worked example: state 3 gives when(2) and returns 2, and state 1 returns 0. State 0 or 7
     * reaches the else branch and throws.
     */
    @JvmStatic
    fun stateOrdinal(state: Int): Int {
        // Ordinals 0 to 5 pass through unchanged. Any other ordinal throws.
        // R8 unboxed the enum: its int value is the ordinal plus one.
        return when (state - 1) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Multiplies the packed width by the scale factor's first half and the packed height by its
     * second half, then repacks the result. For example, size (100f, 50f) scaled by (2f, 0.5f)
     * gives (200f, 25f).
     */
    @JvmStatic
    fun scaleSizeBy(size: Long, scaleFactor: Long): Long {
        val width = Float.fromBits((size shr 32).toInt())
        // The check compares raw bit patterns, which works even though NaN never equals NaN as a
        // float. Only the exact pair of canonical NaNs is rejected.
        val unspecified = packTwoFloats(Float.NaN, Float.NaN)
        if (scaleFactor == unspecified) {
            throw IllegalStateException("ScaleFactor is unspecified")
        }
        val fa = Float.fromBits(scaleFactor.shr(32).toInt()) * width
        val height = Float.fromBits(size.toInt())
        if (scaleFactor == unspecified) {
            throw IllegalStateException("ScaleFactor is unspecified")
        }
        // The low word is masked before conversion so the height bits are read without the scale's
        // high word.
        val fb = Float.fromBits(scaleFactor.and(0xFFFFffffL).toInt()) * height

        return packTwoFloats(fa, fb)
    }

    /**
     * Draws the playlist generator form: a heading, two outlined text fields and a generate button
     * over a vertical gradient from the accent colour to black. All input and busy state lives in
     * remembered MutableStates that the handler objects receive.
     */
    @Composable
    fun PlaylistGenScreen(activity: PlaylistgenActivity) {
        // The first field's text is remembered once and edited inline by its onValueChange lambda.
        val firstText = remember { mutableStateOf("") }
        val suggestions = listOf(
            stringResource(2131886573),
            stringResource(2131886574),
            stringResource(2131886575)
        )
        // The back and click handlers are rebuilt when the activity changes. All other
        // remembered values are created once.
        val onBack = remember(activity) { ActivityCallback(activity, 11) }
        // Passing false registers the callback disabled, so back presses are not intercepted here.
        BackHandler(false, onBack)
        // The suggestions are shuffled once, when the value is first remembered, and
        // recompositions keep that order. QueryChangeHandler receives this state and may replace
        // it.
        val suggestionsState = remember { mutableStateOf(suggestions.shuffled(Random)) }
        val secondText = remember { mutableStateOf("") }
        // The busy flag is read below to disable the button. GenerateClickHandler receives it, so
        // a generation run can lock the button.
        val busyState = remember { mutableStateOf(false) }

        // Outer box with the gradient background
        val modifier = Modifier
        // The theme's accent colour value is converted to ULong to build the Compose Color.
        val accent = Color(ThemeColors.getAccentColor().toULong())
        val gradientColors = listOf(accent, Color.Black)
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(gradientColors))) {
            // Inner padded box
            val spacing = 16.dp
            Box(modifier.padding(spacing, 64.dp, spacing, 32.dp)) {
                // Column with the heading and both text fields
                Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(spacing)) {
                    val heading = stringResource(2131886572)
                    Text(heading, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.headlineMedium)
                    val fieldContent = Color.White
                    val fieldBackground = Color.Transparent
                    val fieldColors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = fieldContent, unfocusedTextColor = fieldContent,
                        focusedContainerColor = fieldBackground, unfocusedContainerColor = fieldBackground,
                        cursorColor = fieldContent, focusedBorderColor = fieldContent,
                        unfocusedBorderColor = fieldContent.copy(alpha = 0.5f), focusedLabelColor = fieldContent,
                        unfocusedLabelColor = fieldContent.copy(alpha = 0.5f)
                    )
                    OutlinedTextField(
                        firstText.value, { firstText.value = it }, modifier.fillMaxWidth(1.0f),
                        label = PlaylistGenLambdas.firstLabel, colors = fieldColors
                    )
                    // Edits to the second field go through QueryChangeHandler, which gets both the
                    // text state and the suggestion state. The placeholder reads suggestionsState,
                    // so any suggestions the handler sets appear while the field is empty.
                    val onSecondChange = remember { QueryChangeHandler(secondText, suggestionsState, 0) }
                    OutlinedTextField(
                        secondText.value, onSecondChange, modifier.fillMaxWidth(1.0f),
                        label = PlaylistGenLambdas.secondLabel,
                        placeholder = { StateContent(suggestionsState, 3).Content() }, colors = fieldColors
                    )
                }

                // Button aligned inside the padded box
                val enabled = !busyState.value
                // Keyed on the activity like onBack, so the handler is recreated only when the
                // activity instance changes.
                val onClick = remember(activity) { GenerateClickHandler(activity, busyState, firstText, secondText) }
                Button(
                    onClick, modifier.align(Alignment.BottomEnd).padding(spacing), enabled,
                    content = PlaylistGenLambdas.buttonLabel
                )
            }
        }
    }

    /**
     * Packs two floats into one Long, with the width's raw IEEE bits in the high 32 bits and the
     * height's in the low 32 bits. shrink and scaleSizeBy unpack with the same layout.
     */
    @JvmStatic
    fun packTwoFloats(width: Float, height: Float): Long {
        // Shifting left by 32 discards the sign-extended upper bits produced by toLong.
        val widthBits = width.toRawBits().toLong() shl 32
        // The mask is needed because toLong sign-extends. A negative height has its top bit set,
        // and without the mask that would fill the width half with ones.
        val heightBits = height.toRawBits().toLong() and 0xFFFFFFFFL
        return widthBits or heightBits
    }

    /**
     * Returns 1 when the package is installed with a versionCode below 680, 0 when it is installed
     * at 680 or higher, and 2 when the package is not installed.
     */
    @JvmStatic
    fun isMusicAppVersionNewer(
        activity: AppCompatActivity
    ): Int {
        return try {
            val versionName = activity.packageManager.getPackageInfo("com.apple.android.music", 0).versionCode
            when {
                versionName < 680 ->
                    1
                else ->
                    0
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // The not-installed case logs the stack trace and returns 2, a value neither version
            // branch produces.
            2
        }
    }

    /**
     * Opens the store listing for the package, appending the URI-encoded referrer as a query
     * parameter. The result comes back to the activity under request code 2024.
     */
    @JvmStatic
    fun openAppStoreListing(activity: SDKUriHandlerActivity, referrer: String?) {
        activity.packageName
        val str = "market://details?id=com.apple.android.music&" + ("referrer=" + Uri.encode(referrer))
        val intent = Intent("android.intent.action.VIEW", Uri.parse(str))
        Objects.toString(Uri.parse(str))
        activity.startActivityForResult(intent, 2024)
    }

    /** Sets a span, first removing any equal-ranged span of the same type. */
    @JvmStatic
    fun setSpanReplacing(builder: SpannableStringBuilder, kind: Any, start: Int, end: Int) {
        // getSpans returns every span of that class that overlaps the range. The check below
        // removes only those with exactly the same start, end and flags.
        for (span in builder.getSpans(start, end, kind.javaClass)) {
            if (builder.getSpanStart(span) == start && builder.getSpanEnd(span) == end && builder.getSpanFlags(span) == 33) {
                builder.removeSpan(span)
            }
        }
        // The new span is set with the same flags that the removal matched, so repeated calls on
        // one range keep a single span of this class.
        builder.setSpan(kind, start, end, 33)
    }

    /**
     * Returns whether rect1 beats rect2 as the next focus target from source in the given direction.
     */
    @JvmStatic
    fun isBetterCandidate(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
        // rect1 must overlap the source's beam and rect2 must not
        val i = direction
        // Both candidates are tested against the same beam: the source's extent across the
        // direction of travel.
        val b = overlapsInDirection(i, source, rect1)
        val b2 = overlapsInDirection(i, source, rect2)
        // rect1 must be in the beam and rect2 must be out of it. Otherwise rect1 is not better,
        // and the result is false.
        if (b2 || !b) {
            return false
        }

        // rect1 wins if rect2 is not fully past the source's edge
        when (direction) {
            // Worked example for FOCUS_UP: with source.top = 100 and rect2.bottom = 120, rect2 is
            // not entirely above the source, so in-beam rect1 wins at once.
            View.FOCUS_UP -> if (source.top < rect2.bottom) {
                return true
            }
            View.FOCUS_DOWN -> if (source.bottom > rect2.top) {
                return true
            }
            View.FOCUS_LEFT -> if (source.left < rect2.right) {
                return true
            }
            View.FOCUS_RIGHT -> if (source.right > rect2.left) {
                return true
            }
            else -> throw IllegalArgumentException(
                "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
            )
        }
        // Left and right moves return true here, so an in-beam rect1 always beats an out-of-beam
        // rect2 horizontally. Vertical moves go on to compare distances.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            val distance = getGapInDirection(direction, source, rect1)
            val rect2FarEdgeDist = when (direction) {
                View.FOCUS_LEFT -> source.left - rect2.left
                View.FOCUS_UP -> source.top - rect2.top
                View.FOCUS_RIGHT -> rect2.right - source.right
                View.FOCUS_DOWN -> rect2.bottom - source.bottom
                else -> throw IllegalArgumentException(
                    "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            // Worked example for FOCUS_UP: source.top = 100, rect1.bottom = 80 gives a gap of 20,
            // and rect2.top = 50 gives a far-edge distance of 50, so 20 < 50 returns true. max(1,
            // …) keeps a far-edge distance of zero or less from rejecting a rect1 with a gap of 0.
            return distance < max(1, rect2FarEdgeDist)
        } else {
            return true
        }
    }

    /**
     * Returns whether rect2 overlaps the beam cast from rect1 in the given direction.
     */
    @JvmStatic
    fun overlapsInDirection(i: Int, rect1: Rect, rect2: Rect) =
            when (i) {
                // Edges are inclusive, so touching counts as overlap. For a horizontal move with
                // rect1 spanning y 0..100, a rect2 spanning 100..150 passes, because 150 >= 0 &&
                // 100 <= 100.
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> rect2.bottom >= rect1.top && rect2.top <= rect1.bottom
                View.FOCUS_UP, View.FOCUS_DOWN -> rect2.right >= rect1.left && rect2.left <= rect1.right
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }

    /**
     * The builder action must fill the builder before the descriptor is made, because the element
     * count is read from builder.elementNames after the action returns.
     */
    @JvmStatic
    fun buildClassSerialDescriptor(
        serialName: String,
        typeParameters: Array<SerialDescriptor>,
        builderAction: (ClassDescriptorBuilder) -> Unit
    ): SerialDescriptor {
        // Whitespace-only names are rejected along with empty ones, because isBlank treats both as
        // blank.
        if (serialName.isBlank()) {
            throw IllegalArgumentException("Blank serial names are prohibited")
        }
        val builder = ClassDescriptorBuilder(serialName)
        builderAction(builder)
        // typeParameters is copied into a list, so later changes to the array don't reach the
        // descriptor.
        return SerialDescriptorImpl(serialName, StructureKind.CLASS, builder.elementNames.size, typeParameters.toList(), builder)
    }

    /**
     * Works like buildClassSerialDescriptor for any kind except StructureKind.CLASS, which is
     * rejected and routed to that function instead.
     */
    @JvmStatic
    fun buildSerialDescriptor(
        serialName: String,
        kind: SerialKind,
        typeParameters: Array<SerialDescriptor>,
        builderAction: (ClassDescriptorBuilder) -> Unit
    ): SerialDescriptor {
        if (serialName.isBlank()) {
            throw IllegalArgumentException("Blank serial names are prohibited")
        }
        if (kind == StructureKind.CLASS) {
            throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
        }
        val builder = ClassDescriptorBuilder(serialName)
        builderAction(builder)
        return SerialDescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
    }

    /**
     * Reads a trigger set in this layout: an int count, then for each entry a UTF-encoded URI
     * string followed by a boolean for descendants.
     */
    @JvmStatic
    fun deserializeContentUris(sourceBytes: ByteArray): LinkedHashSet<Constraints.ContentUriTrigger> {
        val triggers = LinkedHashSet<Constraints.ContentUriTrigger>()
        // Empty input returns an empty set without opening a stream, because ObjectInputStream
        // needs a stream header to read.
        if (sourceBytes.isEmpty()) return triggers

        ByteArrayInputStream(sourceBytes).use { inputStream ->
            try {
                ObjectInputStream(inputStream).use { objectInput ->
                    val size = objectInput.readInt()
                    // The loop trusts the stored count. A count of zero gives an empty set.
                    repeat(size) {
                        val uri = Uri.parse(objectInput.readUTF())
                        val isTriggerForDescendants = objectInput.readBoolean()
                        // LinkedHashSet keeps the stored order and drops entries equal to one
                        // already added.
                        triggers.add(Constraints.ContentUriTrigger(uri, isTriggerForDescendants))
                    }
                }
            } catch (e: IOException) {
                // An IOException partway through is only printed. Triggers read before the failure
                // stay in the returned set.
                e.printStackTrace()
            }
        }
        return triggers
    }

    /**
     * Returns null when the request has no Content-Type header. Otherwise the header text is
     * parsed by Ktor's ContentType.parse.
     */
    @JvmStatic
    fun parseContentType(request: HttpRequestBuilder): ContentType? {
        val contentType = request.headers["Content-Type"]
        return if (contentType != null) {
            ContentType.parse(contentType)
        } else {
            null
        }
    }

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        // toIndex may equal size, which suits exclusive end indices. With size 5, toIndex 5 passes
        // and toIndex 6 throws.
        if (toIndex > size) {
            throw IndexOutOfBoundsException(
                "toIndex ($toIndex) is greater than size ($size)."
            )
        }
    }

    /** Builds the Glide registry with the default encoders, decoders, loaders and transcoders. */
    @JvmStatic
    fun createRegistry(glide: Glide, modules: ArrayList<*>): Registry {
        // The bitmap pool, array pool and context come from the Glide instance. Decoders and
        // encoders built below share them, so bitmaps are reused across all paths.
        val bitmapPool = glide.bitmapPool
        val glideContext = glide.context
        val applicationContext = glideContext.applicationContext
        val registry = Registry()
        val defaultParser = DefaultImageHeaderParser()
        // The default header parser is registered first. On API 27 and above the Exif-based parser
        // is added after it, and decoders take the parser list from the registry.
        registry.register(defaultParser)
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 27) {
            registry.register(ExifInterfaceImageHeaderParser())
        }
        val resources = applicationContext.resources
        val parsers = registry.imageHeaderParsers
        val arrayPool = glide.arrayPool
        val gifDecoder = ByteBufferGifDecoder(applicationContext, parsers, bitmapPool, arrayPool)
        val parcelDecoder = VideoDecoder.parcel(bitmapPool)
        // A single Downsampler serves the stream, ByteBuffer and ParcelFileDescriptor bitmap
        // decoders, so they share its display metrics and pools.
        val downsampler = Downsampler(registry.imageHeaderParsers, resources.displayMetrics, bitmapPool, arrayPool)
        val byteBufferDecoder: ResourceDecoder<ByteBuffer, Bitmap>
        val streamDecoder: ResourceDecoder<InputStream, Bitmap>
        // Both conditions must hold to use the alternative decoders. Otherwise both decoders wrap
        // the shared downsampler.
        // Glide's experiments (GlideContext.getExperiments) are not public API; this copy takes
        // EnableImageDecoderForBitmaps as off, Glide's default.
        val imageDecoderForBitmaps = false
        if (sdk >= 28 && imageDecoderForBitmaps) {
            streamDecoder = InputStreamBitmapImageDecoderResourceDecoder()
            byteBufferDecoder = ByteBufferBitmapImageDecoderResourceDecoder()
        } else {
            byteBufferDecoder = ByteBufferBitmapDecoder(downsampler)
            streamDecoder = StreamBitmapDecoder(downsampler, arrayPool)
        }
        // On API 28 and above, the animated decoders are appended to the "Animation" bucket for
        // Drawable targets before the GIF decoders for GifDrawable targets are added.
        if (sdk >= 28) {
            registry.append("Animation", InputStream::class.java, Drawable::class.java, AnimatedImageDecoder.streamDecoder(parsers, arrayPool))
            registry.append("Animation", ByteBuffer::class.java, Drawable::class.java, AnimatedImageDecoder.byteBufferDecoder(parsers, arrayPool))
        }
        val resourceDrawableDecoder = ResourceDrawableDecoder(applicationContext)
        val bitmapEncoder = BitmapEncoder(arrayPool)
        val bytesTranscoder = BitmapBytesTranscoder()
        val gifTranscoder = GifDrawableBytesTranscoder()
        val contentResolver = applicationContext.contentResolver
        // Within a bucket, Glide tries appended entries in the order they were added, so the order
        // of these calls sets decoder priority.
        registry.append(ByteBuffer::class.java, ByteBufferEncoder())
        registry.append(InputStream::class.java, StreamEncoder(arrayPool))
        registry.append("Bitmap", ByteBuffer::class.java, Bitmap::class.java, byteBufferDecoder)
        registry.append("Bitmap", InputStream::class.java, Bitmap::class.java, streamDecoder)
        val fingerprint = Build.FINGERPRINT
        // The ParcelFileDescriptor bitmap decoder and its rewinder are skipped when the build
        // fingerprint equals "robolectric".
        if ("robolectric" != fingerprint) {
            registry.append("Bitmap", ParcelFileDescriptor::class.java, Bitmap::class.java, ParcelFileDescriptorBitmapDecoder(downsampler))
        }
        registry.append("Bitmap", AssetFileDescriptor::class.java, Bitmap::class.java, VideoDecoder.asset(bitmapPool))
        registry.append("Bitmap", ParcelFileDescriptor::class.java, Bitmap::class.java, parcelDecoder)
        // Unit loaders and decoders pass a model through unchanged when it already has the target
        // type, for example a Bitmap loaded as a Bitmap.
        registry.append(Bitmap::class.java, Bitmap::class.java, UnitModelLoader.Factory.getInstance())
        registry.append("Bitmap", Bitmap::class.java, Bitmap::class.java, UnitBitmapDecoder())
        registry.append(Bitmap::class.java, bitmapEncoder)
        registry.append("BitmapDrawable", ByteBuffer::class.java, BitmapDrawable::class.java, BitmapDrawableDecoder(resources, byteBufferDecoder))
        registry.append("BitmapDrawable", InputStream::class.java, BitmapDrawable::class.java, BitmapDrawableDecoder(resources, streamDecoder))
        registry.append("BitmapDrawable", ParcelFileDescriptor::class.java, BitmapDrawable::class.java, BitmapDrawableDecoder(resources, parcelDecoder))
        registry.append(BitmapDrawable::class.java, BitmapDrawableEncoder(bitmapPool, bitmapEncoder))
        registry.append("Animation", InputStream::class.java, GifDrawable::class.java, StreamGifDecoder(parsers, gifDecoder, arrayPool))
        registry.append("Animation", ByteBuffer::class.java, GifDrawable::class.java, gifDecoder)
        registry.append(GifDrawable::class.java, GifDrawableEncoder())
        registry.append(GifDecoder::class.java, GifDecoder::class.java, UnitModelLoader.Factory.getInstance())
        registry.append("Bitmap", GifDecoder::class.java, Bitmap::class.java, GifFrameResourceDecoder(bitmapPool))
        // The "legacy_append" bucket is filled here and again further down, mixing resource Uri
        // decoders, the File decoder and Drawable pass-through.
        registry.append("legacy_append", Uri::class.java, Drawable::class.java, resourceDrawableDecoder)
        registry.append("legacy_append", Uri::class.java, Bitmap::class.java, ResourceBitmapDecoder(resourceDrawableDecoder, bitmapPool))
        // Rewinders let a decoder reset a ByteBuffer or InputStream after a failed attempt, so the
        // next decoder in the bucket can read it from the start.
        registry.register(ByteBufferRewinder.Factory())
        registry.append(File::class.java, ByteBuffer::class.java, ByteBufferFileLoader.Factory())
        registry.append(File::class.java, InputStream::class.java, FileLoader.StreamFactory())
        registry.append("legacy_append", File::class.java, File::class.java, FileDecoder())
        registry.append(File::class.java, ParcelFileDescriptor::class.java, FileLoader.FileDescriptorFactory())
        registry.append(File::class.java, File::class.java, UnitModelLoader.Factory.getInstance())
        registry.register(InputStreamRewinder.Factory(arrayPool))
        if ("robolectric" != fingerprint) {
            registry.register(ParcelFileDescriptorRewinder.Factory())
        }
        val context = applicationContext
        val resourceStreamFactory = DirectResourceLoader.inputStreamFactory(context)
        val resourceFdFactory = DirectResourceLoader.assetFileDescriptorFactory(context)
        val resourceDrawableFactory = DirectResourceLoader.drawableFactory(context)
        val intType = Int::class.javaPrimitiveType!!
        // Each resource loader is registered for both the primitive int class and the boxed
        // Integer class, so a resource id resolves whichever form the caller passes.
        registry.append(intType, InputStream::class.java, resourceStreamFactory)
        registry.append(Int::class.javaObjectType, InputStream::class.java, resourceStreamFactory)
        registry.append(intType, AssetFileDescriptor::class.java, resourceFdFactory)
        registry.append(Int::class.javaObjectType, AssetFileDescriptor::class.java, resourceFdFactory)
        registry.append(intType, Drawable::class.java, resourceDrawableFactory)
        registry.append(Int::class.javaObjectType, Drawable::class.java, resourceDrawableFactory)
        registry.append(Uri::class.java, InputStream::class.java, ResourceUriLoader.newStreamFactory(context))
        registry.append(Uri::class.java, AssetFileDescriptor::class.java, ResourceUriLoader.newAssetFileDescriptorFactory(context))
        val resourceUriFactory = ResourceLoader.UriFactory(resources)
        val resourceAssetFactory = ResourceLoader.AssetFileDescriptorFactory(resources)
        val resourceInputFactory = ResourceLoader.StreamFactory(resources)
        registry.append(Int::class.javaObjectType, Uri::class.java, resourceUriFactory)
        registry.append(intType, Uri::class.java, resourceUriFactory)
        registry.append(Int::class.javaObjectType, AssetFileDescriptor::class.java, resourceAssetFactory)
        registry.append(intType, AssetFileDescriptor::class.java, resourceAssetFactory)
        registry.append(Int::class.javaObjectType, InputStream::class.java, resourceInputFactory)
        registry.append(intType, InputStream::class.java, resourceInputFactory)
        registry.append(String::class.java, InputStream::class.java, DataUrlLoader.StreamFactory<String>())
        registry.append(Uri::class.java, InputStream::class.java, DataUrlLoader.StreamFactory<Uri>())
        registry.append(String::class.java, InputStream::class.java, StringLoader.StreamFactory())
        registry.append(String::class.java, ParcelFileDescriptor::class.java, StringLoader.FileDescriptorFactory())
        registry.append(String::class.java, AssetFileDescriptor::class.java, StringLoader.AssetFileDescriptorFactory())
        registry.append(Uri::class.java, InputStream::class.java, AssetUriLoader.StreamFactory(context.assets))
        registry.append(Uri::class.java, AssetFileDescriptor::class.java, AssetUriLoader.FileDescriptorFactory(context.assets))
        registry.append(Uri::class.java, InputStream::class.java, MediaStoreImageThumbLoader.Factory(context))
        registry.append(Uri::class.java, InputStream::class.java, MediaStoreVideoThumbLoader.Factory(context))
        // The MediaStore Uri loaders are added only on API 29 and above, ahead of the general
        // ContentResolver-based UriLoader factories.
        if (sdk >= 29) {
            registry.append(Uri::class.java, InputStream::class.java, QMediaStoreUriLoader.InputStreamFactory(context))
            registry.append(Uri::class.java, ParcelFileDescriptor::class.java, QMediaStoreUriLoader.FileDescriptorFactory(context))
        }
        registry.append(Uri::class.java, InputStream::class.java, UriLoader.StreamFactory(contentResolver))
        registry.append(Uri::class.java, ParcelFileDescriptor::class.java, UriLoader.FileDescriptorFactory(contentResolver))
        registry.append(Uri::class.java, AssetFileDescriptor::class.java, UriLoader.AssetFileDescriptorFactory(contentResolver))
        registry.append(Uri::class.java, InputStream::class.java, UrlUriLoader.StreamFactory())
        registry.append(URL::class.java, InputStream::class.java, UrlLoader.StreamFactory())
        registry.append(Uri::class.java, File::class.java, MediaStoreFileLoader.Factory(context))
        registry.append(GlideUrl::class.java, InputStream::class.java, HttpGlideUrlLoader.Factory())
        registry.append(ByteArray::class.java, ByteBuffer::class.java, ByteArrayLoader.ByteBufferFactory())
        registry.append(ByteArray::class.java, InputStream::class.java, ByteArrayLoader.StreamFactory())
        // Pass-through loaders for Uri and Drawable models allow those objects to be loaded
        // directly as their own type.
        registry.append(Uri::class.java, Uri::class.java, UnitModelLoader.Factory.getInstance())
        registry.append(Drawable::class.java, Drawable::class.java, UnitModelLoader.Factory.getInstance())
        registry.append("legacy_append", Drawable::class.java, Drawable::class.java, UnitDrawableDecoder())
        // Transcoders convert decoded resources, for example Bitmap to BitmapDrawable or to bytes.
        // DrawableBytesTranscoder reuses the bitmap and GIF byte transcoders built above.
        registry.register(Bitmap::class.java, BitmapDrawable::class.java, BitmapDrawableTranscoder(resources))
        registry.register(Bitmap::class.java, ByteArray::class.java, bytesTranscoder)
        registry.register(Drawable::class.java, ByteArray::class.java, DrawableBytesTranscoder(bitmapPool, bytesTranscoder, gifTranscoder))
        registry.register(GifDrawable::class.java, ByteArray::class.java, gifTranscoder)
        // The ByteBuffer video frame decoder is appended last, so earlier ByteBuffer bitmap
        // decoders get the first try.
        val byteBufferBitmapDecoder = VideoDecoder.byteBuffer(bitmapPool)
        registry.append("legacy_append", ByteBuffer::class.java, Bitmap::class.java, byteBufferBitmapDecoder)
        registry.append("legacy_append", ByteBuffer::class.java, BitmapDrawable::class.java, BitmapDrawableDecoder(resources, byteBufferBitmapDecoder))
        val iterator = modules.iterator()
        if (iterator.hasNext()) {
            iterator.next()
            throw ClassCastException()
        }
        return registry
    }

    /**
     * Returns true when str equals val_, or when str is one balanced pair of parentheses enclosing
     * val_ with optional surrounding whitespace. For example, "( abc )" matches "abc", but
     * "(a)(b)" fails because the count returns to zero before the final character.
     */
    @JvmStatic
    fun matchesParenthesizedValue(str: String, val_: String?): Boolean {
        if (str == val_) {
            return true
        }
        // Checked after the equality test, so an empty str still matches an empty val_.
        if (str.isEmpty()) {
            return false
        }

        var j = 0
        var parenCount = 0
        for (i in str.indices) {
            val c = str[i]
            // j is 0 only on the first pass, so this requires str to start with '('.
            if (j++ == 0 && c != '(') {
                return false
            }
            if (c == '(') {
                parenCount++
            } else if (c == ')') {
                // Reaching zero anywhere but the last character means the outer pair closes early,
                // and the method returns false.
                parenCount--
                if (parenCount == 0 && i != str.length - 1) {
                    return false
                }
            }
        }
        // An unbalanced string such as "((a)" ends with a count of 1 and returns false.
        if (parenCount == 0) {
            // Trim parens if they're present.
            return str.substring(1, str.length - 1).trim() == val_
        }
        return false
    }

    @JvmStatic
    fun areEqual(i1: Int, i2: Int): Boolean = i1 == i2

    /**
     * Returns the WebView support-library provider factory by reflection. Reflection failures
     * while loading the glue class propagate as the declared checked exceptions.
     */
    @JvmStatic
    @Throws(
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    fun getWebViewProviderFactory(): InvocationHandler? {
        // On API 28 and above the public WebView class loader is used. On older versions the
        // provider factory is fetched through the private static getFactory.
        val loader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.getWebViewClassLoader()
        } else {
            // Failures of the private getFactory call are wrapped in RuntimeException instead of
            // being thrown as checked exceptions.
            val factory = try {
                val declaredMethod = WebView::class.java.getDeclaredMethod("getFactory")
                declaredMethod.isAccessible = true
                declaredMethod.invoke(null)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }
            // The class loader of the factory object is what can see the provider's own classes.
            factory.javaClass.classLoader
        }
        // false loads the glue class without running its static initializer, then its static
        // factory method is invoked and the result cast to InvocationHandler.
        return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader)
            .getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler?
    }

    /** Scans backwards from the end of the file for the end-of-central-directory record. */
    @JvmStatic
    @Throws(IOException::class)
    fun findCentralDirectory(file: RandomAccessFile): CentralDirectory {
        // A file shorter than 22 bytes can't hold the record, and throws before any read.
        val length = file.length()
        // The scan starts 22 bytes before the end and moves back one byte per attempt.
        var position = length - 22L
        var limit = 0L
        if (position < 0L) {
            throw ZipException("File too short to be a zip file: " + file.length())
        }
        // The scan stops no earlier than 65558 bytes before the end. For a 100-byte file the limit
        // stays 0, so offsets 78 down to 0 are tried.
        val earliest = length - 65558L
        if (earliest >= 0L) {
            limit = earliest
        }
        // RandomAccessFile reads ints big-endian, so the constant is byte-reversed to match a
        // signature stored little-endian.
        val signature = Integer.reverseBytes(101010256)
        do {
            file.seek(position)
            if (file.readInt() == signature) {
                // Four 2-byte fields are skipped to reach the directory size and offset.
                file.skipBytes(2)
                file.skipBytes(2)
                file.skipBytes(2)
                file.skipBytes(2)
                val directory = CentralDirectory()
                // Both ints are byte-reversed to little-endian and masked, so values above
                // Int.MAX_VALUE come out as positive Longs.
                directory.size = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                directory.offset = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                return directory
            }
            position -= 1L
        } while (position >= limit)
        throw ZipException("End Of Central Directory signature not found")
    }

    /**
     * Formats two strings as "label - country". The country resource comes from the genre id map,
     * with a fixed fallback resource when the key is absent or null.
     */
    @JvmStatic
    fun formatDualString(labelRes: Int, country: String?): String {
        val countryRes = AppConfig.getGenreIdMap().get(country) ?: 2131887105
        return countryRes
            .let { String.format("%s - %s",
                AppContextHolder.context?.getString(labelRes),
                AppContextHolder.context?.getString(
                    it
                )
            ) }
    }

    /**
     * Moves boundary toward value until it is congruent to value modulo |step|, but never past
     * value. A positive step steps down, a negative step steps up, and a step of zero throws.
     */
    @JvmStatic
    fun alignToStep(value: Int, boundary: Int, step: Int): Int = when {
        // Worked example: step 4, value 3, boundary 10 gives an aligned boundary of 2 and an
        // aligned value of 3. delta = (2 - 3) % 4 = -1, corrected to 3, so the result is 10 - 3 =
        // 7, and 7 ≡ 3 mod 4.
        step > 0 -> {
            if (value < boundary) {
                // Kotlin's % keeps the sign of the dividend, so negative remainders are shifted
                // into 0..step-1 before they are compared.
                val alignedBoundary = (boundary % step).let { if (it < 0) it + step else it }
                val alignedValue = (value % step).let { if (it < 0) it + step else it }
                val delta = (alignedBoundary - alignedValue) % step
                boundary - (if (delta < 0) delta + step else delta)
            } else {
                boundary
            }
        }
        // Worked example: step -4, value 10, boundary 3 gives an aligned value of 2 and an aligned
        // boundary of 3. delta = -1, corrected to 3, so the result is 3 + 3 = 6, and 6 ≡ 10 mod 4.
        step < 0 -> {
            if (value > boundary) {
                val stepAbs = -step

                val alignedValue = (value % stepAbs).let { if (it < 0) it + stepAbs else it }
                val alignedBoundary = (boundary % stepAbs).let { if (it < 0) it + stepAbs else it }
                val delta = (alignedValue - alignedBoundary) % stepAbs
                boundary + (if (delta < 0) delta + stepAbs else delta)
            } else {
                boundary
            }
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }

    /** Returns the cached wrapper for the database, creating a new one when it wraps another database. */
    @JvmStatic
    fun getWrappedDatabase(refHolder: DatabaseRef, database: SQLiteDatabase): FrameworkDatabase {
        val current = refHolder.wrapped
        // != compares with equals. The same database instance reuses the cached wrapper, while a
        // different database replaces it, and any earlier wrapper is no longer referenced by the
        // holder.
        if (current == null || current.database != database) {
            val created = FrameworkDatabase(database)
            refHolder.wrapped = created
            return created
        }
        return current
    }

    /**
     * Maps 0 to 1 and 1 to 2, and rejects every other value.
     */
    @JvmStatic
    fun toBackoffPolicy(value: Int): Int = when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
    }

    /**
     * Values 0 to 4 map to 1 to 5. A value of 5 maps to 6 only on API 30 and above, and any other
     * value throws.
     */
    @JvmStatic
    fun toNetworkType(value: Int): Int = when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        else -> {
            if (Build.VERSION.SDK_INT < 30 || value != 5) {
                throw IllegalArgumentException("Could not convert $value to NetworkType")
            }
            6
        }
    }

    /**
     * Maps 0 to 1 and 1 to 2, and rejects every other value.
     */
    @JvmStatic
    fun toOutOfQuotaPolicy(value: Int): Int = when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
    }

    /**
     * Values 0 to 5 map to 1 to 6. This is the reverse of stateOrdinal's offset, so
     * stateOrdinal(toState(2)) returns 2.
     */
    @JvmStatic
    fun toState(value: Int): Int = when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        5 -> 6
        else -> throw IllegalArgumentException("Could not convert $value to State")
    }

    /** Returns whether android.os.Looper is reachable and has a main looper. */
    @JvmStatic
    fun hasMainLooper(): Boolean {
        var available = false
        try {
            // getMainLooper is a static method, so it is invoked with a null receiver. A null
            // result leaves available false.
            if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null) {
                available = true
            }
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }
        // Any of the four caught reflection failures also ends here with false.
        return available
    }
}
