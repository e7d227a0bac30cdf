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
import androidx.lifecycle.lifecycleScope
import callbacks.ActivityCallback
import com.apple.android.sdk.authentication.SDKUriHandlerActivity
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.generation.playlist.PlaylistgenActivity
import com.at.tags.TagEditorActivity
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import comparators.SelectorComparator
import enums.EnumOrdinals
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
import lyrics.LyricsSearchTask
import app.artist.Track
import model.TrackSortKey
import outline.ComposeOutlines
import app.playlist4.Playlist
import playlistui.GenerateClickHandler
import playlistui.PlaylistGenLambdas
import playlistui.QueryChangeHandler
import restart.RestartHandler
import sorting.TrackComparator
import app.dialog.StateSetter
import ui.Toasts
import utils.ActivityUtils
import utils.Countries
import app.support.MediaTextUtils
import utils.SettingsHolder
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
        return when (direction) {
            // Example for LEFT: a source spanning 100..200 and a dest spanning 20..90 qualify,
            // because 200 > 90 and 100 > 20. A dest whose left edge is not left of the source's is
            // rejected.
            View.FOCUS_LEFT -> (source.right > dest.right || source.left >= dest.right) && source.left > dest.left
            View.FOCUS_UP -> (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top
            View.FOCUS_RIGHT -> (source.left < dest.left || source.right <= dest.left) && source.right < dest.right
            View.FOCUS_DOWN -> (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
    }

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
        // Overlapping or wrongly placed rectangles give a gap of 0, never a negative one. Example
        // for RIGHT: source.right 100 and dest.left 140 give 40.
        return max(0, destValue - srcValue)
    }

    @JvmStatic
    fun trackImpression(list: String, track: Track) {
        // The logged label is the resolved URL and title joined by a space, cut to 100 characters.
        var title = track.getResolvedUrl() + " " + track.title

        if (!title.isBlank() && title.length > 100) {
            title = title.substring(0, 100)
        }
        if (ArtistItem.isTrackable(track)) {
            val sb = Product()
                .setId(MediaTextUtils.toIdString(track.id))
                .setName(track.title)
                .setCategory(track.category())
                .setBrand(track.artist)
                .setVariant(track.variant)
                .setPosition(Options.playlistPosition)
                .setPrice(1.0)
                .setQuantity(1)

            HitBuilders.ScreenViewBuilder().addImpression(sb, list)
        }

        when {
            track.isType30or40() -> AppHelpers.logFirebaseEvent(
                "radio",
                arrayOf(arrayOf("station", title))
            )
            track.isTypeFifty() -> AppHelpers.logFirebaseEvent("dropbox", emptyArray<Array<String>>())
            track.isHearthis() -> AppHelpers.logFirebaseEvent(
                "hearthis",
                arrayOf(arrayOf("title", title))
            )
            track.isPodcast() -> AppHelpers.logFirebaseEvent(
                "podcast",
                arrayOf(arrayOf("title", title))
            )
            track.isYoutube() -> AppHelpers.logFirebaseEvent(
                "youtube",
                arrayOf(arrayOf("id", title))
            )
            track.isJamendo() -> AppHelpers.logFirebaseEvent(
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
            // Centres use integer division, so odd widths round down. Widths 11 and 10 both put
            // the centre 5 from the left edge.
            View.FOCUS_DOWN, View.FOCUS_UP -> abs((r1.left + r1.width() / 2) - (r2.left + r2.width() / 2))
            View.FOCUS_LEFT, View.FOCUS_RIGHT -> abs((r1.top + r1.height() / 2) - (r2.top + r2.height() / 2))
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

    @JvmStatic
    fun searchLyricsForTrack(activity: b.m_2?, track: Track) {
        var artistAndTitle = track.title
        // Hearthis and podcast tracks are searched by title alone.
        if (!track.isHearthis() && !track.isPodcast()) {
            artistAndTitle = artistAndTitle + " - " + track.artist
        }
        // The pattern is non-greedy, so "(a) x (b)" loses each group separately instead of
        // everything between the outer parentheses.
        artistAndTitle = artistAndTitle.replace(
            Pattern.compile("\\(.*?\\)").toRegex(),
            ""
        )
        // This strips bitrate tags such as "320kbps".
        artistAndTitle = artistAndTitle.replace(Pattern.compile("\\d+kbps").toRegex(), "")
        artistAndTitle = artistAndTitle.trim()

        // Cut the text at its second dash
        val lastIndex = artistAndTitle.indexOf('-', artistAndTitle.indexOf('-') + 1)
        // Example: "Song - Artist - Live" becomes "Song - Artist". If the title already contains a
        // dash, the appended artist is cut off.
        if (lastIndex != -1) {
            artistAndTitle = artistAndTitle.substring(0, lastIndex)
            artistAndTitle = artistAndTitle.trim()
        }
        artistAndTitle = MediaTextUtils.normalizeQuery(artistAndTitle, true)
        if (artistAndTitle.isBlank()) {
            Toasts.show(activity, 2131887162, 1)
        } else {
            // With no activity, a non-empty query starts no search.
            if (activity != null) {
                activity.lifecycleScope.launch(Dispatchers.IO, block = LyricsSearchTask(activity, artistAndTitle, null))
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
        var track = trackArg
        if (activity == null) return
        if (ActivityUtils.isActive(activity)) {
            // An unavailable track is replaced by the player's current track before any checks.
            if (track.isUnavailable()) {
                track = Player.currentTrack()
            }
            if (track.title.isBlank() && track.artist.isBlank()) {
                Toasts.show(
                    activity,
                    2131887170,
                    1
                )
                return
            }
            // A trigger toggles the lyrics option. Any other call always turns it on.
            if (triggerAction) {
                Options.lyrics = !Options.lyrics
            } else {
                Options.lyrics = true
            }

            if (activity.hasOpenPanel())
                activity.closePanel()

            var castLyrics = track.lyrics
            if (castLyrics.isNotEmpty()) {
                // The queue is hidden and the player expanded only when lyrics end up enabled.
                if (Options.lyrics) {
                    Options.queue = false

                    activity.hideQueue()
                    activity.expandPlayer()
                }
                activity.showLyricsText(castLyrics)
                if (Options.pip && activity.isInPipMode()) activity.exitPipMode()
            } else { // Get lyrics from provider
                // A track without stored lyrics always goes to a provider search, whatever the
                // option's state.
                searchLyricsForTrack(activity, track)
            }
        }
    }

    @JvmStatic
    fun showLyricsWithDefaults(activity: MainActivity?, track: Track?, mask: Int) {
        // Bit 1 of mask substitutes the main activity for the argument, and bit 2 substitutes a
        // new Track. Without bit 2, a null track throws.
        showLyrics(
            if ((mask and 1) != 0) BaseApplication.mainActivity else activity,
            if ((mask and 2) != 0) Track() else track!!,
            false       // no trigger action
        )
    }

    @JvmStatic
    fun openTagEditorWithLyrics() {
        val track = Player.currentTrack()

        val castLyrics = track.lyrics
        if (castLyrics.isNotEmpty()) {
            // The lyrics are handed over through a static field, which must be set before the
            // activity starts.
            TagEditorActivity.lyricsText = castLyrics
            val intent = Intent(BaseApplication.mainActivity, TagEditorActivity::class.java)
            val context: Context? = BaseApplication.mainActivity
            // If there is no main activity, nothing is launched, but the event below is still
            // logged.
            context?.startActivity(
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
            )
            AppHelpers.logEventWithParam("tag_editor", "value", "lyrics")
        } else { // Get lyrics from provider
            // Mask 7 sets both bits, so the null arguments are never used.
            showLyricsWithDefaults(null, null, 7)
        }
    }

    /*#Media output switcher*/
    @JvmStatic
    fun launchMediaOutputPanel(context: Context): Boolean {
        // NEW_TASK lets this start from a non-activity context. The package name extra targets the
        // panel at this app.
        val intent = Intent()
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            .setAction("com.android.settings.panel.action.MEDIA_OUTPUT")
            .putExtra("com.android.settings.panel.extra.PACKAGE_NAME", context.packageName)
        val packageManager = context.packageManager
        val it = packageManager.queryIntentActivities(intent, 0).iterator()
        while (true) {
            if (it.hasNext()) {
                val resolveInfo = it.next()
                val activityInfo = resolveInfo.activityInfo
                if (activityInfo != null) {
                    val applicationInfo = activityInfo.applicationInfo
                    // Only system apps may handle the panel
                    if (applicationInfo != null && (applicationInfo.flags and 129) != 0) {
                        context.startActivity(intent)
                        return true
                    }
                }
            } else {
                // Returns false when no resolved activity passes the application flags check.
                // Otherwise it launches the first that does.
                return false
            }
        }
    }

    @JvmStatic
    fun shrink(value: Long, amount: Float): Long {
        // Both results are floored at 0, so an amount larger than a component yields 0 rather than
        // a negative value.
        return Wb.g_2.a(max(0.0f, k0.a_2.b(value) - amount), max(0.0f, k0.a_2.c(value) - amount))
    }

    @JvmStatic
    fun playShuffled(tracks: List<Track>) {
        // An empty list shows a message. A missing or inactive activity makes this do nothing.
        if (!tracks.isEmpty()) {
            val activity = BaseApplication.mainActivity
            if (activity != null) {
                if (ActivityUtils.isActive(activity)) {
                    // The tracks are copied, so later changes to the caller's list do not reach
                    // the playlist.
                    Player.playlist = Playlist(tracks = ArrayList(tracks))
                    val lastIndex = tracks.size - 1
                    var position = 0
                    if (lastIndex >= 0) {
                        position = (0..lastIndex).random()
                    }
                    // The random start position must be set before playFromPlaylist reads it.
                    Options.playlistPosition = position
                    Options.shuffle = true
                    activity.playFromPlaylist()
                    SettingsHolder.applyShuffle(Options.shuffle, true)
                }
            }
        } else Toasts.showMessage(Toasts.instance, 2131887172)
    }

    @JvmStatic
    fun filterArrayTracksByMode(mode: Int, tracks: ArrayList<Track>): List<Track> =
        when (mode) {
            // These filter functions only sort: every track is returned, reordered.
            1 -> filterTrackList(tracks, true, true)
            2 -> filterTrackList(tracks, true, false)
            3 -> filterTrackList(tracks, false, true)
            4 -> filterTrackList(tracks, false, false)
            // Mode 7 and unknown modes share the same comparator.
            7 -> tracks.sortedWith(TrackComparator(10))
            8 -> tracks.sortedWith(TrackComparator(12))
            else -> tracks.sortedWith(TrackComparator(10))
        }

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

    @JvmStatic
    fun filterTracks(list: List<Track>, remote: Boolean, local: Boolean): List<Track> =
        list.sortedWith(SelectorComparator(TrackSortKey(remote, local, 0), 5))

    @JvmStatic
    fun filterTrackList(list: ArrayList<Track>, remote: Boolean, local: Boolean): List<Track> =
        list.sortedWith(SelectorComparator(TrackSortKey(remote, local, 1), 6))

    @JvmStatic
    fun stateOrdinal(state: Int): Int {
        // Ordinals 0 to 5 pass through unchanged. Any other ordinal throws.
        return when (EnumOrdinals.ordinal(state)) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmStatic
    fun scaleSizeBy(size: Long, scaleFactor: Long): Long {
        val width = k0.f_2.d(size)
        val unspecified = B0.J_2.a
        if (scaleFactor == unspecified) {
            J3.b_2.F("ScaleFactor is unspecified")
        }
        // The scale factor uses the same packing as packTwoFloats: the high 32 bits are the x
        // factor and the low 32 bits are the y factor.
        val fa = Float.fromBits(scaleFactor.shr(32).toInt()) * width
        val height = k0.f_2.b(size)
        if (scaleFactor == unspecified) {
            J3.b_2.F("ScaleFactor is unspecified")
        }
        // Example: factors 2f and 0.5f applied to width 100 and height 40 give 200 and 20.
        val fb = Float.fromBits(scaleFactor.and(0xFFFFffffL).toInt()) * height

        return com.bumptech.glide.d_2.H(fa, fb)
    }

    @JvmStatic
    fun PlaylistGenScreen(activity: PlaylistgenActivity, composer: R.o_2, changed: Int) {
        composer.S(-1871045142)
        val dirty = if ((changed and 6) == 0) {
            changed or (if (composer.f(activity)) 4 else 2)
        } else {
            changed
        }
        if ((dirty and 3) == 2 && composer.y()) {
            composer.L()
        } else {
            composer.Q(122051253)
            var firstValue = composer.H()
            val empty = R.k_2.a
            val policy = R.Z_2.e
            if (firstValue === empty) {
                firstValue = R.d_2.z("", policy)
                composer.Z(firstValue)
            }
            val firstText = firstValue as R.Y_2
            composer.q(false)
            val suggestions = listOf(
                Aa.k_2.J(2131886573, composer),
                Aa.k_2.J(2131886574, composer),
                Aa.k_2.J(2131886575, composer)
            )
            composer.Q(122060277)
            // The back and click handlers are rebuilt when these activity bits equal 4. All other
            // remembered values are created only when the slot holds the empty marker.
            val activityChanged = dirty and 0xe
            val backInvalid = activityChanged == 4
            var backValue = composer.H()
            if (backInvalid || backValue === empty) {
                backValue = ActivityCallback(activity, 11)
                composer.Z(backValue)
            }
            val onBack = backValue as () -> Unit
            composer.q(false)
            H4.s_2.b(false, onBack, composer, 0)
            composer.Q(122062318)
            var suggestionsValue = composer.H()
            if (suggestionsValue === empty) {
                // The suggestions are shuffled only when the state is first created, so their
                // order stays the same while the remembered value is reused.
                suggestionsValue = R.d_2.z(suggestions.shuffled(Random), policy)
                composer.Z(suggestionsValue)
            }
            val suggestionsState = suggestionsValue as R.Y_2
            var secondValue = ComposeOutlines.nextRememberedValue(composer, false, 122064724)
            if (secondValue === empty) {
                secondValue = R.d_2.z("", policy)
                composer.Z(secondValue)
            }
            val secondText = secondValue as R.Y_2
            var busyValue = ComposeOutlines.nextRememberedValue(composer, false, 122066488)
            if (busyValue === empty) {
                busyValue = R.d_2.z(java.lang.Boolean.FALSE, policy)
                composer.Z(busyValue)
            }
            val busyState = busyValue as R.Y_2
            composer.q(false)

            // Outer box with the gradient background
            val modifier = e0.m_2.a
            val fillMax = androidx.compose.foundation.layout.c_2.c
            val accent = (ThemeColors.accent.value as l0.s_2).a
            val gradientColors = listOf(l0.s_2(accent), l0.s_2(l0.s_2.b))
            val background = androidx.compose.foundation.a_2.a(fillMax, l0.T_2(gradientColors), null, 6)
            val topStart = e0.b_2.a
            val outerPolicy = D.n_2.e(topStart, false)
            val outerHash = composer.N
            val outerLocals = composer.m()
            val outerModifier = e0.a_2.d(composer, background)
            val nodeFactory = D0.i.b
            composer.T()
            if (composer.M) {
                composer.l(nodeFactory)
            } else {
                composer.c0()
            }
            val setMeasurePolicy = D0.i.e
            R.d_2.G(composer, setMeasurePolicy, outerPolicy)
            val setLocals = D0.i.d
            R.d_2.G(composer, setLocals, outerLocals)
            val setKeyHash = D0.i.f
            if (composer.M || composer.H() != outerHash) {
                ComposeOutlines.updateKeyHash(outerHash, composer, outerHash, setKeyHash)
            }
            val setModifier = D0.i.c
            R.d_2.G(composer, setModifier, outerModifier)

            // Inner padded box
            val spacing = 16f
            val paddedModifier = androidx.compose.foundation.layout.b_2.i(modifier, spacing, 64f, spacing, 32f)
            val innerPolicy = D.n_2.e(topStart, false)
            val innerHash = composer.N
            val innerLocals = composer.m()
            val innerModifier = e0.a_2.d(composer, paddedModifier)
            composer.T()
            if (composer.M) {
                composer.l(nodeFactory)
            } else {
                composer.c0()
            }
            R.d_2.G(composer, setMeasurePolicy, innerPolicy)
            R.d_2.G(composer, setLocals, innerLocals)
            if (composer.M || composer.H() != innerHash) {
                ComposeOutlines.updateKeyHash(innerHash, composer, innerHash, setKeyHash)
            }
            R.d_2.G(composer, setModifier, innerModifier)
            val boxScope = androidx.compose.foundation.layout.a_2.a

            // Column with the heading and both text fields
            val columnModifier = androidx.compose.foundation.layout.b_2.f(fillMax, 8f)
            val columnPolicy = D.r_2.a(D.f_2(spacing), e0.b_2.l, composer, 6)
            val columnHash = composer.N
            val columnLocals = composer.m()
            val columnMaterialized = e0.a_2.d(composer, columnModifier)
            composer.T()
            if (composer.M) {
                composer.l(nodeFactory)
            } else {
                composer.c0()
            }
            R.d_2.G(composer, setMeasurePolicy, columnPolicy)
            R.d_2.G(composer, setLocals, columnLocals)
            if (composer.M || composer.H() != columnHash) {
                ComposeOutlines.updateKeyHash(columnHash, composer, columnHash, setKeyHash)
            }
            R.d_2.G(composer, setModifier, columnMaterialized)
            val heading = Aa.k_2.J(2131886572, composer)
            val headingStyle = (composer.k(O.y0_2.a) as O.x0_2).e
            O.w0_2.b(
                heading, null, (composer.k(O.t_2.a) as O.r_2).a, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                headingStyle, composer, 0, 65530
            )
            val firstFieldValue = firstText.value as String
            val firstFieldModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            val fieldContent = l0.s_2.d
            val fieldBackground = l0.s_2.g
            val firstFieldColors = O.n0_2.c(
                fieldContent, fieldContent, fieldBackground, fieldBackground, fieldContent, fieldContent,
                l0.s_2.b(fieldContent, 0.5f), fieldContent, l0.s_2.b(fieldContent, 0.5f), composer, 2122311372
            )
            composer.Q(-552533695)
            var firstChangeValue = composer.H()
            if (firstChangeValue === empty) {
                firstChangeValue = StateSetter(firstText, 8)
                composer.Z(firstChangeValue)
            }
            val onFirstChange = firstChangeValue as (String) -> Unit
            composer.q(false)
            O.Q_2.a(
                firstFieldValue, onFirstChange, firstFieldModifier, false, null, PlaylistGenLambdas.firstLabel, null,
                null, null, null, 0, 0, null, firstFieldColors, composer, 1573296, 4194232
            )
            val secondFieldValue = secondText.value as String
            val secondFieldModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            val secondFieldColors = O.n0_2.c(
                fieldContent, fieldContent, fieldBackground, fieldBackground, fieldContent, fieldContent,
                l0.s_2.b(fieldContent, 0.5f), fieldContent, l0.s_2.b(fieldContent, 0.5f), composer, 2122311372
            )
            composer.Q(-552503490)
            var secondChangeValue = composer.H()
            if (secondChangeValue === empty) {
                secondChangeValue = QueryChangeHandler(secondText, suggestionsState, 0)
                composer.Z(secondChangeValue)
            }
            val onSecondChange = secondChangeValue as (String) -> Unit
            composer.q(false)
            O.Q_2.a(
                secondFieldValue, onSecondChange, secondFieldModifier, false, null, PlaylistGenLambdas.secondLabel,
                Z.c_2.b(1994831004, StateContent(suggestionsState, 3), composer), null, null, null, 0, 0, null,
                secondFieldColors, composer, 14156208, 4194104
            )
            composer.q(true)

            // Button aligned inside the padded box
            val enabled = !(busyState.value as Boolean)
            val buttonModifier = androidx.compose.foundation.layout.b_2.f(boxScope.a(modifier, e0.b_2.i), spacing)
            composer.Q(728903306)
            val clickInvalid = activityChanged == 4
            var clickValue = composer.H()
            if (clickInvalid || clickValue === empty) {
                clickValue = GenerateClickHandler(activity, busyState, firstText, secondText)
                composer.Z(clickValue)
            }
            val onClick = clickValue as () -> Unit
            composer.q(false)
            O.W_2.a(
                onClick, buttonModifier, enabled, null, null, null, null, null, PlaylistGenLambdas.buttonLabel,
                composer, 805306368, 504
            )
            composer.q(true)
            composer.q(true)
        }
        val scope = composer.s()
        if (scope != null) {
            // The same activity and changed value are stored so this function can be run again
            // with its original arguments.
            scope.d = RestartHandler(activity, changed, 1)
        }
    }

    @JvmStatic
    fun packTwoFloats(width: Float, height: Float): Long {
        // Width goes in the high 32 bits and height in the low 32, each as its raw IEEE bits.
        val widthBits = width.toRawBits().toLong() shl 32
        // The mask is needed because Int.toLong sign-extends. A negative float has its sign bit
        // set and would otherwise overwrite the width half with ones.
        val heightBits = height.toRawBits().toLong() and 0xFFFFFFFFL
        return widthBits or heightBits
    }

    @JvmStatic
    fun isMusicAppVersionNewer(
        activity: h.l_2
    ): Int {
        return try {
            val versionName = activity.packageManager.getPackageInfo("com.apple.android.music", 0).versionCode
            when {
                // Returns 1 for an installed versionCode below 680, 0 for 680 and up, and 2 when
                // the package is not installed.
                versionName < 680 ->
                    1
                else ->
                    0
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            2
        }
    }

    @JvmStatic
    fun openAppStoreListing(activity: SDKUriHandlerActivity, referrer: String?) {
        activity.packageName
        val str = "market://details?id=com.apple.android.music&" + ("referrer=" + Uri.encode(referrer))
        val intent = Intent("android.intent.action.VIEW", Uri.parse(str))
        Objects.toString(Uri.parse(str))
        // The result arrives in onActivityResult with request code 2024.
        activity.startActivityForResult(intent, 2024)
    }

    /** Sets a span, first removing any equal-ranged span of the same type. */
    @JvmStatic
    fun setSpanReplacing(builder: SpannableStringBuilder, kind: Any, start: Int, end: Int) {
        // getSpans returns an array, so spans can be removed while iterating. Spans overlapping
        // only part of the range, or set with other flags, are kept.
        for (span in builder.getSpans(start, end, kind.javaClass)) {
            if (builder.getSpanStart(span) == start && builder.getSpanEnd(span) == end && builder.getSpanFlags(span) == 33) {
                builder.removeSpan(span)
            }
        }
        // This uses the same flags value 33 that the removal check matches, so a repeated call
        // replaces rather than stacks.
        builder.setSpan(kind, start, end, 33)
    }

    /**
     * Returns whether rect1 beats rect2 as the next focus target from source in the given direction.
     */
    @JvmStatic
    fun isBetterCandidate(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
        // rect1 must overlap the source's beam and rect2 must not
        val i = direction
        val b = overlapsInDirection(i, source, rect1)
        val b2 = overlapsInDirection(i, source, rect2)
        // A candidate outside the source's beam never beats one inside it. If both or neither
        // overlap, this returns false.
        if (b2 || !b) {
            return false
        }

        // rect1 wins if rect2 is not fully past the source's edge
        when (direction) {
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
        // LEFT and RIGHT end here with true. Only UP and DOWN go on to compare distances.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            // rect1 still wins if its gap is shorter than the distance to rect2's far edge.
            // Example for DOWN: source.bottom 100, rect1.top 110 and rect2.bottom 150 give 10 <
            // 50.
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
            // max(1, ...) keeps the bound at least 1, so a rect1 touching the source, with a gap
            // of 0, can still win.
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
                // The comparisons are inclusive, so rectangles that only share an edge row or
                // column count as overlapping.
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> rect2.bottom >= rect1.top && rect2.top <= rect1.bottom
                View.FOCUS_UP, View.FOCUS_DOWN -> rect2.right >= rect1.left && rect2.left <= rect1.right
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }

    @JvmStatic
    fun buildClassSerialDescriptor(
        serialName: String,
        typeParameters: Array<ub.g_2>,
        builderAction: (ub.a_2) -> Unit
    ): ub.h_2 {
        if (serialName.isBlank()) {
            throw IllegalArgumentException("Blank serial names are prohibited")
        }
        val builder = ub.a_2(serialName)
        builderAction(builder)
        // The element count is read after builderAction runs, so it includes every element the
        // action added.
        return ub.h_2(serialName, ub.k_2.s, builder.c.size, typeParameters.toList(), builder)
    }

    @JvmStatic
    fun buildSerialDescriptor(
        serialName: String,
        kind: M4.d_2,
        typeParameters: Array<ub.g_2>,
        builderAction: (ub.a_2) -> Unit
    ): ub.h_2 {
        if (serialName.isBlank()) {
            throw IllegalArgumentException("Blank serial names are prohibited")
        }
        // CLASS descriptors must come from buildClassSerialDescriptor.
        if (kind == ub.k_2.s) {
            throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
        }
        val builder = ub.a_2(serialName)
        builderAction(builder)
        return ub.h_2(serialName, kind, builder.c.size, typeParameters.toList(), builder)
    }

    @JvmStatic
    fun deserializeContentUris(sourceBytes: ByteArray): LinkedHashSet<androidx.work.c_2> {
        // The insertion order of the stored entries is kept in the returned set.
        val triggers = LinkedHashSet<androidx.work.c_2>()
        // Empty input yields an empty set without opening an object stream.
        if (sourceBytes.isEmpty()) return triggers

        ByteArrayInputStream(sourceBytes).use { inputStream ->
            try {
                ObjectInputStream(inputStream).use { objectInput ->
                    val size = objectInput.readInt()
                    repeat(size) {
                        val uri = Uri.parse(objectInput.readUTF())
                        val isTriggerForDescendants = objectInput.readBoolean()
                        triggers.add(androidx.work.c_2(isTriggerForDescendants, uri))
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return triggers
    }

    @JvmStatic
    fun parseContentType(request: oa.d_2): sa.f_2? {
        val contentType = request.c.i("Content-Type")
        // Returns null when the request has no Content-Type header.
        return if (contentType != null) {
            J3.b_2.A(contentType)
        } else {
            null
        }
    }

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        // toIndex equal to size is allowed, since it is an exclusive end.
        if (toIndex > size) {
            throw IndexOutOfBoundsException(
                "toIndex ($toIndex) is greater than size ($size)."
            )
        }
    }

    /** Builds the Glide registry with the default encoders, decoders, loaders and transcoders. */
    @JvmStatic
    fun createRegistry(glide: com.bumptech.glide.b_2, modules: ArrayList<*>): com.bumptech.glide.h_2 {
        val bitmapPool = glide.a
        val glideContext = glide.c
        val applicationContext = glideContext.applicationContext
        val experiments = glideContext.h
        val registry = com.bumptech.glide.h_2()
        val defaultParser = m6.o_2()
        val parserRegistry = registry.g
        synchronized(parserRegistry) {
            parserRegistry.b.add(defaultParser)
        }
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 27) {
            registry.j(m6.w_2())
        }
        val resources = applicationContext.resources
        val parsers = registry.f()
        val arrayPool = glide.d
        val gifDecoder = q6.a_2(applicationContext, parsers, bitmapPool, arrayPool)
        val parcelDecoder = m6.G_2(bitmapPool, da.c_2(0.toByte(), 25))
        val downsampler = m6.s_2(registry.f(), resources.displayMetrics, bitmapPool, arrayPool)
        val byteBufferDecoder: d6.k_2
        val streamDecoder: d6.k_2
        // Both conditions must hold to use the alternative decoders. Otherwise both decoders wrap
        // the shared downsampler.
        if (sdk >= 28 && (experiments.a_5 as Map<*, *>).containsKey(com.bumptech.glide.c_2::class.java)) {
            streamDecoder = m6.h_2(1)
            byteBufferDecoder = m6.h_2(0)
        } else {
            byteBufferDecoder = m6.g_2(downsampler, 0)
            streamDecoder = m6.a_2(2, downsampler, arrayPool)
        }
        if (sdk >= 28) {
            registry.d("Animation", InputStream::class.java, Drawable::class.java, o6.a_2(Y3.e_2(17, parsers, arrayPool), 1))
            registry.d("Animation", ByteBuffer::class.java, Drawable::class.java, o6.a_2(Y3.e_2(17, parsers, arrayPool), 0))
        }
        val resourceDrawableDecoder = o6.d_2(applicationContext)
        val bitmapEncoder = m6.b_2(arrayPool)
        val bytesTranscoder = Eb.v_2(11)
        val gifTranscoder = r6.c_2(1)
        val contentResolver = applicationContext.contentResolver
        registry.a(ByteBuffer::class.java, runtime.C_2(5))
        registry.a(InputStream::class.java, A4.a_2(arrayPool, 26))
        registry.d("Bitmap", ByteBuffer::class.java, Bitmap::class.java, byteBufferDecoder)
        registry.d("Bitmap", InputStream::class.java, Bitmap::class.java, streamDecoder)
        val fingerprint = Build.FINGERPRINT
        // When Build.FINGERPRINT is "robolectric", the ParcelFileDescriptor bitmap decoder is not
        // registered.
        if ("robolectric" != fingerprint) {
            registry.d("Bitmap", ParcelFileDescriptor::class.java, Bitmap::class.java, m6.g_2(downsampler, 1))
        }
        registry.d("Bitmap", AssetFileDescriptor::class.java, Bitmap::class.java, m6.G_2(bitmapPool, da.c_2(0.toByte(), 22)))
        registry.d("Bitmap", ParcelFileDescriptor::class.java, Bitmap::class.java, parcelDecoder)
        val unitFactory = runtime.C_2.b
        registry.c(Bitmap::class.java, Bitmap::class.java, unitFactory)
        registry.d("Bitmap", Bitmap::class.java, Bitmap::class.java, m6.E_2(0))
        registry.b(Bitmap::class.java, bitmapEncoder)
        registry.d("BitmapDrawable", ByteBuffer::class.java, BitmapDrawable::class.java, m6.a_2(resources, byteBufferDecoder))
        registry.d("BitmapDrawable", InputStream::class.java, BitmapDrawable::class.java, m6.a_2(resources, streamDecoder))
        registry.d("BitmapDrawable", ParcelFileDescriptor::class.java, BitmapDrawable::class.java, m6.a_2(resources, parcelDecoder))
        registry.b(BitmapDrawable::class.java, Y3.c_2(16, bitmapPool, bitmapEncoder))
        registry.d("Animation", InputStream::class.java, q6.b_2::class.java, q6.i(parsers, gifDecoder, arrayPool))
        registry.d("Animation", ByteBuffer::class.java, q6.b_2::class.java, gifDecoder)
        registry.b(q6.b_2::class.java, okhttp3.internal.publicsuffix.a_2(4))
        registry.c(a6.d_2::class.java, a6.d_2::class.java, unitFactory)
        registry.d("Bitmap", a6.d_2::class.java, Bitmap::class.java, m6.d_2(bitmapPool))
        registry.d("legacy_append", Uri::class.java, Drawable::class.java, resourceDrawableDecoder)
        registry.d("legacy_append", Uri::class.java, Bitmap::class.java, m6.a_2(1, resourceDrawableDecoder, bitmapPool))
        registry.i(com.bumptech.glide.load.data.h_2(2))
        registry.c(File::class.java, ByteBuffer::class.java, runtime.C_2(6))
        registry.c(File::class.java, InputStream::class.java, j6.g_2(runtime.C_2(9), 3))
        registry.d("legacy_append", File::class.java, File::class.java, m6.E_2(2))
        registry.c(File::class.java, ParcelFileDescriptor::class.java, j6.g_2(runtime.C_2(8), 3))
        registry.c(File::class.java, File::class.java, unitFactory)
        registry.i(com.bumptech.glide.load.data.m_2(arrayPool))
        if ("robolectric" != fingerprint) {
            registry.i(com.bumptech.glide.load.data.h_2(1))
        }
        val context = applicationContext
        val resourceStreamFactory = E0.c0_2(context, 2)
        val resourceFdFactory = O1.l_2(context, 1)
        val resourceDrawableFactory = aa.a_2(context, 1)
        // The primitive and boxed Int classes are distinct Class objects, so each resource loader
        // is registered for both.
        val intType = Int::class.javaPrimitiveType!!
        registry.c(intType, InputStream::class.java, resourceStreamFactory)
        registry.c(Int::class.javaObjectType, InputStream::class.java, resourceStreamFactory)
        registry.c(intType, AssetFileDescriptor::class.java, resourceFdFactory)
        registry.c(Int::class.javaObjectType, AssetFileDescriptor::class.java, resourceFdFactory)
        registry.c(intType, Drawable::class.java, resourceDrawableFactory)
        registry.c(Int::class.javaObjectType, Drawable::class.java, resourceDrawableFactory)
        registry.c(Uri::class.java, InputStream::class.java, E0.c0_2(context, 3))
        registry.c(Uri::class.java, AssetFileDescriptor::class.java, aa.a_2(context, 2))
        val resourceUriFactory = j6.q_2(resources, 1)
        val resourceAssetFactory = j6.z_2(resources)
        val resourceInputFactory = runtime.A_2(resources, 0)
        registry.c(Int::class.javaObjectType, Uri::class.java, resourceUriFactory)
        registry.c(intType, Uri::class.java, resourceUriFactory)
        registry.c(Int::class.javaObjectType, AssetFileDescriptor::class.java, resourceAssetFactory)
        registry.c(intType, AssetFileDescriptor::class.java, resourceAssetFactory)
        registry.c(Int::class.javaObjectType, InputStream::class.java, resourceInputFactory)
        registry.c(intType, InputStream::class.java, resourceInputFactory)
        registry.c(String::class.java, InputStream::class.java, A4.a_2(25))
        registry.c(Uri::class.java, InputStream::class.java, A4.a_2(25))
        registry.c(String::class.java, InputStream::class.java, runtime.C_2(13))
        registry.c(String::class.java, ParcelFileDescriptor::class.java, runtime.C_2(12))
        registry.c(String::class.java, AssetFileDescriptor::class.java, runtime.C_2(11))
        registry.c(Uri::class.java, InputStream::class.java, i0.g_2(context.assets, 1))
        registry.c(Uri::class.java, AssetFileDescriptor::class.java, C4.d_2(context.assets, 25))
        registry.c(Uri::class.java, InputStream::class.java, O1.l_2(context, 2))
        registry.c(Uri::class.java, InputStream::class.java, aa.a_2(context, 3))
        if (sdk >= 29) {
            registry.c(Uri::class.java, InputStream::class.java, k6.b_2(context, InputStream::class.java))
            registry.c(Uri::class.java, ParcelFileDescriptor::class.java, k6.b_2(context, ParcelFileDescriptor::class.java))
        }
        registry.c(Uri::class.java, InputStream::class.java, i0.g_2(contentResolver, 2))
        registry.c(Uri::class.java, ParcelFileDescriptor::class.java, C4.d_2(contentResolver, 26))
        registry.c(Uri::class.java, AssetFileDescriptor::class.java, j6.q_2(contentResolver, 2))
        registry.c(Uri::class.java, InputStream::class.java, runtime.C_2(14))
        registry.c(URL::class.java, InputStream::class.java, da.c_2(0.toByte(), 16))
        registry.c(Uri::class.java, File::class.java, U5.g0_2(context, false))
        registry.c(j6.h_2::class.java, InputStream::class.java, A4.a_2(27))
        registry.c(ByteArray::class.java, ByteBuffer::class.java, runtime.C_2(2))
        registry.c(ByteArray::class.java, InputStream::class.java, runtime.C_2(4))
        registry.c(Uri::class.java, Uri::class.java, unitFactory)
        registry.c(Drawable::class.java, Drawable::class.java, unitFactory)
        registry.d("legacy_append", Drawable::class.java, Drawable::class.java, m6.E_2(1))
        registry.k(Bitmap::class.java, BitmapDrawable::class.java, j6.z_2(resources))
        registry.k(Bitmap::class.java, ByteArray::class.java, bytesTranscoder)
        registry.k(Drawable::class.java, ByteArray::class.java, j3.D_2(bitmapPool, bytesTranscoder, gifTranscoder, 14))
        registry.k(q6.b_2::class.java, ByteArray::class.java, gifTranscoder)
        val byteBufferBitmapDecoder = m6.G_2(bitmapPool, da.c_2(0.toByte(), 23))
        registry.d("legacy_append", ByteBuffer::class.java, Bitmap::class.java, byteBufferBitmapDecoder)
        registry.d("legacy_append", ByteBuffer::class.java, BitmapDrawable::class.java, m6.a_2(resources, byteBufferBitmapDecoder))
        val iterator = modules.iterator()
        if (iterator.hasNext()) {
            iterator.next()
            throw ClassCastException()
        }
        return registry
    }

    @JvmStatic
    fun matchesParenthesizedValue(str: String, val_: String?): Boolean {
        if (str == val_) {
            return true
        }
        if (str.isEmpty()) {
            return false
        }

        var j = 0
        var parenCount = 0
        for (i in str.indices) {
            val c = str[i]
            // Only the first character is checked here. A string that does not open with '(' can
            // never match.
            if (j++ == 0 && c != '(') {
                return false
            }
            if (c == '(') {
                parenCount++
            } else if (c == ')') {
                parenCount--
                if (parenCount == 0 && i != str.length - 1) {
                    return false
                }
            }
        }
        // Unbalanced input such as "(abc" ends with a non-zero count and returns false.
        if (parenCount == 0) {
            // Trim parens if they're present.
            return str.substring(1, str.length - 1).trim() == val_
        }
        return false
    }

    @JvmStatic
    fun areEqual(i1: Int, i2: Int): Boolean = i1 == i2

    @JvmStatic
    @Throws(
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    fun getWebViewProviderFactory(): InvocationHandler? {
        val loader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            O3.k_2.b()
        } else {
            val factory = try {
                // Below P, the hidden WebView.getFactory is called reflectively, and its class
                // loader is used to find the glue class.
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
            factory.javaClass.classLoader
        }
        // initialize=false loads the class without running its static initialisers before the
        // factory method is invoked.
        return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader)
            .getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler?
    }

    /** Scans backwards from the end of the file for the end-of-central-directory record. */
    @JvmStatic
    @Throws(IOException::class)
    fun findCentralDirectory(file: RandomAccessFile): B2.t_2 {
        val length = file.length()
        // The end-of-central-directory record is at least 22 bytes, so the scan starts 22 bytes
        // before the end, and any file shorter than that is rejected.
        var position = length - 22L
        var limit = 0L
        if (position < 0L) {
            throw ZipException("File too short to be a zip file: " + file.length())
        }
        // The record may be followed by a comment of up to 65535 bytes, so the search goes back at
        // most 22 + 65535 = 65558 bytes. Files shorter than that are searched down to offset 0.
        val earliest = length - 65558L
        if (earliest >= 0L) {
            limit = earliest
        }
        // ZIP fields are little-endian, but RandomAccessFile.readInt reads big-endian. The
        // expected signature is therefore byte-reversed once here, and each field read below is
        // reversed again.
        val signature = Integer.reverseBytes(101010256)
        do {
            file.seek(position)
            if (file.readInt() == signature) {
                // This skips the four 2-byte fields (disk numbers and entry counts) that lie
                // between the signature and the central directory size.
                file.skipBytes(2)
                file.skipBytes(2)
                file.skipBytes(2)
                file.skipBytes(2)
                val directory = B2.t_2()
                // Per the ZIP layout, the size of the central directory comes first, then its
                // start offset. Masking with 0xffffffff keeps values at or above 2^31 positive
                // instead of sign-extended.
                directory.b = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                directory.a = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                return directory
            }
            // Stepping back one byte at a time finds the signature even when a comment of any
            // length follows it.
            position -= 1L
        } while (position >= limit)
        throw ZipException("End Of Central Directory signature not found")
    }

    @JvmStatic
    fun formatDualString(labelRes: Int, country: String?): String {
        // A null or unknown country falls back to a fixed string resource.
        val countryRes = Countries.names().get(country) ?: 2131887105
        return countryRes
            .let { String.format("%s - %s",
                ContextHolder.context?.getString(labelRes),
                ContextHolder.context?.getString(
                    it
                )
            ) }
    }

    /**
     * Returns the value congruent to value modulo |step| that lies nearest boundary without
     * passing it. If value is already on the far side of boundary, boundary is returned unchanged.
     */
    @JvmStatic
    fun alignToStep(value: Int, boundary: Int, step: Int): Int = when {
        step > 0 -> {
            if (value < boundary) {
                // Kotlin's % takes the sign of the dividend, so negative remainders are shifted
                // into 0 until step before they are compared.
                val alignedBoundary = (boundary % step).let { if (it < 0) it + step else it }
                val alignedValue = (value % step).let { if (it < 0) it + step else it }
                val delta = (alignedBoundary - alignedValue) % step
                // Example: value 3, boundary 10, step 4 gives remainders 2 and 3 and delta -1,
                // which becomes 3, so the result is 10 - 3 = 7, and 7 % 4 == 3.
                boundary - (if (delta < 0) delta + step else delta)
            } else {
                boundary
            }
        }
        step < 0 -> {
            if (value > boundary) {
                val stepAbs = -step

                val alignedValue = (value % stepAbs).let { if (it < 0) it + stepAbs else it }
                val alignedBoundary = (boundary % stepAbs).let { if (it < 0) it + stepAbs else it }
                val delta = (alignedValue - alignedBoundary) % stepAbs
                // Example: value 10, boundary 3, step -4 gives remainders 2 and 3 and delta -1,
                // which becomes 3, so the result is 3 + 3 = 6, and 6 % 4 == 10 % 4.
                boundary + (if (delta < 0) delta + stepAbs else delta)
            } else {
                boundary
            }
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }

    /** Returns the cached wrapper for the database, creating a new one when it wraps another database. */
    @JvmStatic
    fun getWrappedDatabase(refHolder: C4.c_2, database: SQLiteDatabase): D3.c_2 {
        val current = refHolder.b as D3.c_2?
        if (current == null || current.a != database) {
            val created = D3.c_2(database)
            refHolder.b = created
            return created
        }
        return current
    }

    @JvmStatic
    fun toBackoffPolicy(value: Int): Int = when (value) {
        // Each accepted value maps to itself plus one. Anything else throws.
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
    }

    @JvmStatic
    fun toNetworkType(value: Int): Int = when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        else -> {
            // Value 5 converts to 6 only on API 30 and above. On older versions it throws like any
            // unknown value.
            if (Build.VERSION.SDK_INT < 30 || value != 5) {
                throw IllegalArgumentException("Could not convert $value to NetworkType")
            }
            6
        }
    }

    @JvmStatic
    fun toOutOfQuotaPolicy(value: Int): Int = when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
    }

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
        // Any of the listed reflection failures yields false, for example when the class is
        // absent.
        try {
            if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null) {
                available = true
            }
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }
        return available
    }
}
