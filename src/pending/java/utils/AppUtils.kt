/*
 * A singleton of unrelated helpers: ellipsis offset math for text layouts, stream and header
 * copying, parsing of path-data strings into PathNode arrays and Path objects, bit packing into
 * Long, factories for futures, lazies and undispatched coroutine starts, Compose modifier helpers,
 * and app actions that share a track, send an email, open a channel or post a request. Path data
 * flows from createPath through parsePathNodes, which tokenises each command and trims its numbers
 * with resizeArray, then into PathNode.toPath. The app actions read shared global state such as
 * BaseApplication.mainActivity, AppContextHolder and AppConfig rather than taking it as arguments.
 * The other methods keep no state between calls and can be called in any order.
 */
package utils

import app.util2.AppHelpers
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.provider.MediaStore
import android.text.Layout
import android.view.View
import androidx.compose.foundation.f_2
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.lifecycle.Y_2
import autofill.AutofillHelper
import builders.HashSetBuilder
import channels.ChannelFragment
import channels.GenreLoadJob
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import compat.AutofillIdHolder
import app.main.handlers.AnalyticsTracker
import app.main.handlers.AppConstants
import app.main.handlers.AppContextHolder
import coroutines.CompletedFailure
import coroutines.CoroutineSupport
import app.ui.DialogUtils
import dispatch.IoScheduler
import futures.CompleterFuture
import futures.CompleterResolver
import futures.FutureCompleter
import futures.SettableFutureImpl
import graphics.OutlineShape
import graphics.ShadowColors
import graphics.Shapes
import app.support.AppUtils2
import app.support.MediaTextUtils
import helpers.MusicChannel
import helpers.UiUtils
import app.support.AppConfig
import httpheaders.HeaderCodec
import httpheaders.HeaderSource
import httpheaders.HeadersBuilder
import httpheaders.HeadersMap
import httpheaders.HeadersMapImpl
import lazyvalue.LazyMode
import lazyvalue.LazyValue
import lazyvalue.PublicationLazyValue
import lazyvalue.SynchronizedLazyValue
import lazyvalue.UninitializedValue
import lazyvalue.UnsafeLazyValue
import app.artist.Track
import net.ContentType
import net.DownloadContinuation
import net.HttpRequest
import net.HttpRequestBuilder
import netutil.AsyncLambda
import netutil.MediaTypes
import pathdata.PathNode
import playlists.PlaylistConfig
import runtime.ComposeContext
import runtime.RememberSlots
import scopes.ScopeJob
import scroll.InitialScrollFactory
import scroll.ScrollPosition
import app.playback.SearchLauncher
import search.SearchTask
import ui.Modifier2
import ui.ModifierSupport
import unnamed.RandomNameProvider
import valuemaps.ValuesBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object AppUtils {

    var appState: AppState? = null

    var loggingEnabled: Boolean = false

    fun logSlf4jMessage(message: String) {
        // Writes to standard error with an "SLF4J: " prefix, so the text shows up alongside that
        // library's own diagnostics.
        System.err.println("SLF4J: $message")
    }

    /**
     * Only an ellipsized left-to-right line whose left edge is negative gets a non-zero shift: the
     * absolute left offset plus the space left after the ellipsis, halved for centred text.
     * Example: left -20, width 100, ellipsis start 70 past the line left, ellipsis glyph 10 wide
     * gives ellipsisEnd 80, so 20 + 20 = 40, or 20 + 10 = 30 when centred.
     */
    fun ellipsisLeftOffset(layout: Layout, lineIndex: Int, paint: Paint) : Float {
        val left = layout.getLineLeft(lineIndex)
        var rounded = 0f

        if (layout.getEllipsisCount(lineIndex) > 0 &&
            layout.getParagraphDirection(lineIndex) == Layout.DIR_LEFT_TO_RIGHT &&
            left < 0) {

            val ellipsisStart = layout.getEllipsisStart(lineIndex)
            // getEllipsisStart is relative to the line start, so the line start is added to get
            // the absolute offset that getPrimaryHorizontal expects.
            val ellipsisX = layout.getPrimaryHorizontal(ellipsisStart + layout.getLineStart(lineIndex)) - left
            val ellipsisEnd = ellipsisX + paint.measureText("\u2026")
            val alignment = layout.getParagraphAlignment(lineIndex)

            rounded = if (alignment == Layout.Alignment.ALIGN_CENTER) {
                val freeSpace = (layout.width - ellipsisEnd) / 2f

                abs(left) + freeSpace
            } else {
                val freeSpace = layout.width - ellipsisEnd

                abs(left) + freeSpace
            }
        }
        return rounded
    }

    /**
     * Offset for an ellipsized right-to-left line whose right edge lies past the layout width.
     */
    fun ellipsisRightOffset(layout: Layout, lineIndex: Int, paint: Paint) : Float {
        var rounded = 0f

        if (layout.getEllipsisCount(lineIndex) > 0 &&
            layout.getParagraphDirection(lineIndex) == Layout.DIR_RIGHT_TO_LEFT &&
            layout.width < layout.getLineRight(lineIndex)) {

            val ellipsisStart = layout.getEllipsisStart(lineIndex)
            val ellipsisX = layout.getPrimaryHorizontal(ellipsisStart + layout.getLineStart(lineIndex))
            // The distance from the ellipsis start back to the line's right edge, which mirrors
            // the left-to-right case for right-to-left text.
            val leftOffs: Float = layout.getLineRight(lineIndex) - ellipsisX
            val ellipsisEnd = leftOffs + paint.measureText("\u2026")
            val alignment = layout.getParagraphAlignment(lineIndex)

            // Example: width 100, line right 120, ellipsisEnd 60 gives freeSpace -20 and
            // totalSpace 40, so the result is -20 - 20 = -40 when centred and -20 - 40 = -60
            // otherwise.
            rounded = if (alignment == Layout.Alignment.ALIGN_CENTER) {
                val freeSpace = layout.width - layout.getLineRight(lineIndex)
                val totalSpace = layout.width - ellipsisEnd
                freeSpace - totalSpace / 2f
            } else {
                (layout.width - layout.getLineRight(lineIndex)) - (layout.width - ellipsisEnd)
            }
        }
        return rounded
    }

    // Utilities
    // ===========================================================================
    fun readAllBytes(ins: InputStream): ByteArray {

        // available() is only an estimate, so the capacity is at least DEFAULT_BUFFER_SIZE and the
        // stream buffer still grows if more bytes arrive.
        val buffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, ins.available()))

        copyStream(ins, buffer)

        return buffer.toByteArray()
    }

    /**
     * Copies in buffer-sized chunks until read returns -1 and returns the total byte count.
     * Neither stream is closed here, so the caller keeps ownership of both.
     */
    fun copyStream(source: InputStream, target: OutputStream): Long {

        val buf = ByteArray(DEFAULT_BUFFER_SIZE)
        var bytesCopied: Long = 0

        var bytes = source.read(buf)

        while (bytes >= 0) {
            target.write(buf, 0, bytes)
            bytesCopied += bytes
            bytes = source.read(buf)
        }
        return bytesCopied
    }

    /**
     * Every line, including the stack trace from printStackTrace, goes to standard error.
     */
    fun logError(message: String, exception: Throwable) {
        val err = System.err
        err.println(message)
        err.println("Reported exception:")
        exception.printStackTrace()
    }

    /**
     * For each header name, collects all of its values, treating null as an empty list, and stores
     * the encoded name with its encoded values. The builder starts with room for 4 names, and its
     * value map is cast unchecked into the returned HeadersMapImpl.
     */
    fun buildHeaders(header: HeaderSource): HeadersMap {
        val map = HeadersBuilder(4)
        header.names().forEach { name ->
            val values = header.getAll(name) ?: emptyList()

            map.putValues(
                HeaderCodec.encode(0, 0, 15, name),
                values.map { HeaderCodec.encode(0, 0, 11, it) }
            )
        }
        @Suppress("UNCHECKED_CAST")
        return HeadersMapImpl(map.values as Map<String, List<String>>)
    }

    /**
     * Appends each key's whole value list from builder onto target. Keys already in target are
     * passed to appendAll, which decides how they merge.
     */
    fun appendAllValues(target: ValuesBuilder, builder: ValuesBuilder) {
        @Suppress("UNCHECKED_CAST")
        for (entry in builder.entries() as Set<Map.Entry<String, List<String>>>) {
            target.appendAll(entry.key, entry.value)
        }
    }

    // Returns the shared empty set when the built backing map holds no entries
    fun buildOrEmpty(set: HashSetBuilder): HashSetBuilder {
        // build() is called before size is read, so the emptiness check sees the finished backing
        // map.
        val backing = set.backing
        backing.build()
        return if (backing.size <= 0) HashSetBuilder.EMPTY else set
    }

    /**
     * A separator goes before every item except the first. A null item is appended as the text
     * "null" by StringBuilder, Chars are appended as characters and any other type through
     * toString. Example: (",", ["a", null, 1]) gives "a,null,1", and an empty list gives "". The
     * empty prefix and suffix appends leave the text unchanged.
     */
    fun joinItems(separator: String, items: List<*>): String {
        val builder = StringBuilder()
        builder.append("")
        var count = 0
        for (index in 0 until items.size) {
            val item = items[index]
            count++
            if (count > 1) {
                builder.append(separator)
            }
            if (item == null || item is CharSequence) {
                builder.append(item as CharSequence?)
            } else if (item is Char) {
                builder.append(item)
            } else {
                builder.append(item.toString())
            }
        }
        builder.append("")
        return builder.toString()
    }

    // Path data

    fun haveSameShape(first: Array<PathNode>?, second: Array<PathNode>?): Boolean {
        if (first != null && second != null) {
            if (first.size != second.size) {
                return false
            }
            for (i in first.indices) {
                val node = first[i]
                val other = second[i]
                if (node.type != other.type || node.params.size != other.params.size) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Truncates or zero-pads to the new length. Example: [1, 2, 3] resized to 5 gives [1, 2, 3, 0,
     * 0], and resized to 2 gives [1, 2]. A negative length throws IllegalArgumentException.
     */
    fun resizeArray(source: FloatArray, newLength: Int): FloatArray {
        if (newLength < 0) {
            throw IllegalArgumentException()
        }
        val length = source.size
        if (length < 0) {
            throw ArrayIndexOutOfBoundsException()
        }
        val copyLength = min(newLength, length)
        val result = FloatArray(newLength)
        System.arraycopy(source, 0, result, 0, copyLength)
        return result
    }

    // Splits the path string at command letters (ignoring exponent markers) and parses each command's numbers
    fun parsePathNodes(pathData: String): Array<PathNode> {
        val nodes = ArrayList<PathNode>()
        // start marks the command letter of the current segment, and end scans forward from the
        // character after it.
        var start = 0
        var end = 1
        while (end < pathData.length) {
            while (end < pathData.length) {
                val c = pathData[end]
                // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between 'A' and 'Z'
                // inclusive, and likewise for lower case. 'e' and 'E' are excluded because they
                // mark exponents inside numbers. Example: "M10,20L30 40" splits into "M10,20" and
                // "L30 40".
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                    break
                }
                end++
            }
            // Trims every character at or below the space code, so tabs, newlines and other
            // control characters around a segment are dropped too.
            val segment = pathData.substring(start, end).trim { it <= ' ' }
            if (segment.isNotEmpty()) {
                val params: FloatArray
                // z and Z close the path and take no numbers.
                if (segment[0] != 'z' && segment[0] != 'Z') {
                    try {
                        // Each number uses at least one character, so the segment length is an
                        // upper bound on the count. The array is trimmed to the real count
                        // afterwards.
                        val values = FloatArray(segment.length)
                        val length = segment.length
                        var count = 0
                        // Starts at 1 to skip the command letter.
                        var pos = 1
                        while (pos < length) {
                            var afterExponent = false
                            var seenDot = false
                            var endOfNumber = false
                            var nextStartsHere = false
                            var cur = pos
                            // A comma or space ends a number and is consumed. A '-' that is not
                            // the first character and does not follow an exponent marker, or a
                            // second '.', ends the number but starts the next one. Example:
                            // "L-1.5.5-2e-3" yields -1.5, 0.5 and -0.002.
                            while (cur < segment.length) {
                                val c = segment[cur]
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        when (c) {
                                            ',' -> {
                                                afterExponent = false
                                                endOfNumber = true
                                            }
                                            '-' -> {
                                                if (cur != pos && !afterExponent) {
                                                    afterExponent = false
                                                    endOfNumber = true
                                                    nextStartsHere = true
                                                } else {
                                                    afterExponent = false
                                                }
                                            }
                                            '.' -> {
                                                if (!seenDot) {
                                                    afterExponent = false
                                                    seenDot = true
                                                } else {
                                                    afterExponent = false
                                                    endOfNumber = true
                                                    nextStartsHere = true
                                                }
                                            }
                                            else -> afterExponent = false
                                        }
                                    } else {
                                        afterExponent = true
                                    }
                                } else {
                                    afterExponent = false
                                    endOfNumber = true
                                }
                                if (endOfNumber) {
                                    break
                                }
                                cur++
                            }
                            // An empty token, as between ", " or repeated spaces, adds no value.
                            if (pos < cur) {
                                values[count] = segment.substring(pos, cur).toFloat()
                                count++
                            }
                            // When the terminator is a '-' or '.' that begins the next number,
                            // scanning restarts on it; otherwise the separator is skipped.
                            pos = if (nextStartsHere) cur else cur + 1
                        }
                        params = resizeArray(values, count)
                    } catch (e: NumberFormatException) {
                        // Wraps the parse failure with the offending segment text so the message
                        // shows which command failed.
                        throw RuntimeException("error in parsing \"$segment\"", e)
                    }
                } else {
                    params = FloatArray(0)
                }
                nodes.add(PathNode(segment[0], params))
            }
            // The letter that ended this segment starts the next one, and end moves past it.
            start = end
            end++
        }
        // A command letter at the very end of the string, as in "M1 2z", leaves the loop with end
        // - start == 1 before it has been added, so it is added here with no numbers. An empty
        // string fails the start check and yields an empty array.
        if (end - start == 1 && start < pathData.length) {
            nodes.add(PathNode(pathData[start], FloatArray(0)))
        }
        return nodes.toTypedArray()
    }

    /**
     * Failures inside parsePathNodes propagate with their segment message. Failures while
     * converting nodes into the Path are wrapped with the whole path string.
     */
    fun createPath(pathData: String): Path {
        val path = Path()
        val nodes = parsePathNodes(pathData)
        try {
            PathNode.toPath(nodes, path)
            return path
        } catch (e: RuntimeException) {
            throw RuntimeException("Error in parsing $pathData", e)
        }
    }

    fun copyPathNodes(nodes: Array<PathNode>): Array<PathNode> {
        // Builds a new array holding a PathNode constructed from each source node, in the same
        // order.
        return Array(nodes.size) { PathNode(nodes[it]) }
    }

    // Numeric Converters

    fun packFloatPair(first: Float, second: Float): Long {

        val firstBits = first.toRawBits().toUInt().toLong()
        val secondBits = second.toRawBits().toUInt().toLong()

        return (firstBits shl 32) or secondBits
    }

    /**
     * Zero-extension keeps the halves apart. Example: (1, -1) packs to 0x00000001FFFFFFFF, whereas
     * sign-extending -1 would fill the high half with ones.
     */
    fun packTwoInts(first: Int, second: Int): Long {

        val firstInt = first.toUInt().toLong()
        val secondInt = second.toUInt().toLong()

        return (firstInt shl 32) or secondInt
    }

    /**
     * Puts the int in the high 32 bits and leaves the low half zero. Example: 3 gives
     * 0x0000000300000000.
     */
    fun packIntToLong(first: Int): Long {

        val      firstBits = first.toUInt().toLong()

        return firstBits shl 32
    }

    // Set
    fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

    fun autofillIdOf(view: View): AutofillIdHolder? {
        // Autofill IDs exist only from API 26, so older devices get null.
        if (Build.VERSION.SDK_INT >= 26) {
            val id = AutofillHelper.getAutofillId(view)
            return AutofillIdHolder(id)
        }
        return null
    }

    // Builds a future whose completion is driven by the resolver's completer
    fun createFuture(resolver: CompleterResolver): CompleterFuture {
        val completer = FutureCompleter()
        // The cancellation future is in place before the resolver sees the completer.
        completer.cancellationFuture = SettableFutureImpl()
        val future = CompleterFuture(completer)
        completer.future = future
        // The resolver's class is the default tag. A non-null value returned from attachCompleter
        // replaces it.
        completer.tag = resolver.javaClass
        try {
            val tag = resolver.attachCompleter(completer)
            if (tag != null) {
                completer.tag = tag
            }
        } catch (e: Exception) {
            // An Exception from the resolver fails the returned future instead of propagating to
            // the caller. Other Throwables are not caught.
            future.delegate.setFailure(e)
        }
        return future
    }

    /**
     * Ordinals 0, 1 and 2 select the synchronized, publication and unsafe variants; any other
     * ordinal throws. The two non-synchronized variants start holding the UninitializedValue
     * sentinel alongside their initializer.
     */
    fun createLazy(mode: LazyMode, initializer: () -> Any?): LazyValue {
        return when (mode.ordinal) {
            0 -> SynchronizedLazyValue(initializer)
            1 -> {
                val lazy = PublicationLazyValue()
                lazy.initializer = initializer
                lazy.value = UninitializedValue.INSTANCE
                lazy
            }
            2 -> {
                val lazy = UnsafeLazyValue()
                lazy.initializer = initializer
                lazy.value = UninitializedValue.INSTANCE
                lazy
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun createSynchronizedLazy(initializer: () -> Any?): SynchronizedLazyValue {
        return SynchronizedLazyValue(initializer)
    }

    // Runs the block in the caller's frame and completes the scope with its result unless it suspended
    fun runUndispatched(scope: ScopeJob, receiver: ScopeJob, block: (ScopeJob, ScopeJob) -> Any?): Any? {
        // A thrown exception is turned into a CompletedFailure so it goes through the same
        // completion path as a normal result.
        val result: Any? = try {
            block.invoke(receiver, scope)
        } catch (e: Throwable) {
            CompletedFailure(false, e)
        }
        // When the block suspended, the scope is not completed here and the marker goes back to
        // the caller.
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val state = scope.makeCompletingOnce(result)
        // A waiting completion state is also reported to the caller as suspension.
        if (state === CoroutineSupport.COMPLETING_WAITING) {
            return COROUTINE_SUSPENDED
        }
        if (state is CompletedFailure) {
            // A failed completion rethrows its original cause in the caller's frame. Any other
            // state is unboxed into the plain result.
            throw state.cause
        }
        return CoroutineSupport.unboxState(state)
    }

    fun foregroundModifier(modifier: Modifier2, rippleColor: ScrollPosition, initialLoad: Boolean = true): Modifier2 =
        ModifierSupport.attach(modifier, f_2(rippleColor, initialLoad))

    fun Modifier2.shadowModifier(
        elevation: Float,
        shape: OutlineShape = Shapes.rectangle
    ): Modifier2 {
        // clip depends on the same test as the branch below, so a layer is added only for positive
        // elevation. Zero or negative elevation returns the receiver unchanged. Both shadow
        // colours use ShadowColors.DEFAULT.
        val clip = elevation.compareTo(0f) > 0
        val shadowColor = ShadowColors.DEFAULT
        return if (elevation.compareTo(0f) > 0 || clip) {
            this.then(ShadowGraphicsLayerElement(elevation, shape, clip, shadowColor, shadowColor))
        } else {
            this
        }
    }

    // Remembers a scroll position that starts at 0 and survives state restoration
    fun rememberScrollPosition(composer: ComposeContext): ScrollPosition {
        val keys = arrayOfNulls<Any>(0)
        val saver = ScrollPosition.SAVER
        // The factory is recreated only when the composer reports a change for key 0 or the slot
        // is empty, so later recompositions reuse the stored instance.
        val changed = composer.changed(0)
        var factory = composer.rememberedValue()
        if (changed || factory === RememberSlots.EMPTY) {
            factory = InitialScrollFactory(0, 2)
            composer.updateRememberedValue(factory)
        }
        @Suppress("UNCHECKED_CAST")
        return com.bumptech.glide.c_2.l0(keys, saver, factory as () -> Any?, composer, 0, 4) as ScrollPosition
    }

    /**
     * Returns false without sharing when the track URL is empty, and true only if the chooser
     * actually launched. Analytics events are logged before the intent is built.
     */
    fun shareTrack(a: MainActivity, track: Track): Boolean {
        if (track.isEmptyUrl()) {
            DialogUtils.INSTANCE.reportAndNotify()
            return false
        }
        var info = ""
        // The title info is added when YouTube links are hidden or the track is not from YouTube.
        // In every other case info stays empty and the subject is just the string resource.
        if (AppContextHolder.hideYoutubeLinks || !track.isYoutube()) {
            info = MediaTextUtils.buildDisplayTitle(track.title, track.artist(), track.channelName)
        }
        // A tags value of exactly "m" picks the movie-specific event prefix.
        val eventType = if (track.tags == "m") "movies_shares_" else "shares_"
        AnalyticsTracker.logShare(eventType, track)

        AppHelpers.logFirebaseEvent(
            "share_track", arrayOf(
                arrayOf(
                    "share_track_info", MediaTextUtils.buildCacheKey(
                        track
                    )
                )
            )
        )

        val shareIntent = Intent(Intent.ACTION_SEND)

        if (track.isUnavailable()) {
            // Share the local file itself
            val activity = BaseApplication.mainActivity
            if (activity != null) {
                // Replacing the VM policy with an empty one turns off StrictMode's file URI
                // exposure check, which the Uri.fromFile fallback would otherwise trigger on newer
                // Android versions.
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

                val filePath = track.urlId
                // Matching ignores case. Example: "Song.FLAC" gets "audio/flac", and an unknown
                // extension gets "application/octet-stream".
                shareIntent.type = when {
                    filePath.endsWith(".mp3", true) -> "audio/mpeg"
                    filePath.endsWith(".flac", true) -> "audio/flac"
                    filePath.endsWith(".mp4", true) -> "video/mp4"
                    filePath.endsWith(".mkv", true) -> "video/x-matroska"
                    filePath.endsWith(".avi", true) -> "video/x-msvideo"
                    filePath.endsWith(".mov", true) -> "video/quicktime"
                    filePath.endsWith(".wmv", true) -> "video/x-ms-wmv"
                    filePath.endsWith(".flv", true) -> "video/x-flv"
                    filePath.endsWith(".webm", true) -> "video/webm"
                    else -> "application/octet-stream"
                }
                val mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                // Looks up the MediaStore row whose DATA column equals the file path so a content
                // URI can be shared. A null cursor, a missing column or no rows falls back to a
                // file Uri, and use closes the cursor.
                val uri = activity.contentResolver.query(mediaUri,
                                                         arrayOf(MediaStore.Audio.Media._ID),
                                                         "${MediaStore.Audio.Media.DATA} = ?",
                                                         arrayOf(filePath),
                                                         null)?.use { cursor ->
                    val idCol = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                    if (idCol < 0 || !cursor.moveToFirst()) null else ContentUris.withAppendedId(mediaUri, cursor.getLong(idCol))
                } ?: Uri.fromFile(File(filePath))
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            }
        } else {
            shareIntent.type = "text/plain"
        }
        val subject =  a.getString(R.string.at_for_audio_lovers)
        // The subject gets ": info" appended only when info is not blank.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, if (!info.isBlank()) "$subject: $info" else subject)
        val shareText =  a.getString(R.string.join_us_click) + " " + (AppConfig.appLink.value as String)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // For a YouTube track with links hidden, the invite text moves into the subject and the
        // body becomes the fallback text, so no track link is sent.
        if (AppContextHolder.hideYoutubeLinks) {
            if (track.isYoutube()) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,shareText)
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareFallbackText)
            }
        }
        var isShareHeadStarted = true
        try {
            a.startActivity(Intent.createChooser(shareIntent, a.getString(R.string.share_via)))
        } catch (e: Exception) {
            // Any launch failure, such as no app handling the chooser, shows a toast instead of
            // propagating.
            DialogUtils.showToast(DialogUtils.INSTANCE, R.string.noAppToHandle)
            isShareHeadStarted = false
        }
        return isShareHeadStarted
    }

    fun sendEmail(context: Context, uri: Uri, message: String, subject: String?) {
        // Read access to the attachment is granted to the target package explicitly, because the
        // intent is also pinned to that package.
        context.grantUriPermission("com.google.android.gm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val type = context.contentResolver.getType(uri) ?: "*/*"
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppConfig.feedbackEmail.value as String))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        // Uri.EMPTY means there is no attachment, so no stream extra is added.
        if (uri != Uri.EMPTY) {
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        intent.type = type
        intent.setPackage("com.google.android.gm")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // When the pinned package cannot handle the intent, a toast is shown and a chooser
            // over any sending app is opened. An exception from this second launch is not caught.
            DialogUtils.showToastText(context, context.getString(2131886721))
            // Fall back to any app that can send the message
            val fallback = Intent()
            fallback.action = Intent.ACTION_SEND
            fallback.putExtra(Intent.EXTRA_STREAM, uri)
            fallback.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppConfig.feedbackEmail.value as String))
            fallback.putExtra(Intent.EXTRA_TEXT, message)
            fallback.type = "*/*"
            fallback.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(fallback, context.getString(2131887477)))
        }
    }

    fun openChannel(channel: MusicChannel, fragment: ChannelFragment) {
        // Does nothing when there is no main activity or it is not active.
        val activity = BaseApplication.mainActivity ?: return
        if (!UiUtils.isActive(activity)) {
            return
        }
        MediaTextUtils.recordEvent(MediaTextUtils.channelEventName(channel.key))
        val type = channel.type
        val titleRes = channel.titleRes
        // These four channel types are handled fully in their own branch and return before link
        // handling.
        when (type) {
            "dl_genre" -> {
                CoroutineSupport.launchJob(Y_2.g(fragment), IoScheduler.INSTANCE, GenreLoadJob(activity, channel, null), 2)
                return
            }
            "top_by_country" -> {
                SearchLauncher.showTopByCountry()
                return
            }
            "main_playlist" -> {
                val url = PlaylistConfig.mainPlaylistUrl()
                val title = BaseApplication.mainActivity?.getString(titleRes) ?: ""
                SearchLauncher.openPlaylist(url, title, channel.artwork, false, null, 56)
                return
            }
            "trending_by_country" -> {
                SearchLauncher.showTrendingByCountry()
                return
            }
        }
        val link = channel.link
        // A blank link falls back to the channel's title string as the target. Example: link ""
        // with title "Rock" starts a search for "Rock".
        val target = if (link.isBlank()) activity.getString(titleRes) else link
        if (target.startsWith("htp_")) {
            // An empty type defaults to "popular". Example: "htp_abc" with type "" opens channel
            // "abc" in "popular". replace removes every "htp_", not just the prefix.
            val category = if (type.length <= 0) "popular" else type
            SearchLauncher.openHtpChannel(target.replace("htp_", ""), category, channel.artwork, "")
        } else if (target.startsWith("http")) {
            // An http target containing "github" opens as a playlist; any other http target opens
            // as a plain URL.
            if (target.contains("github")) {
                val title = BaseApplication.mainActivity?.getString(titleRes) ?: ""
                SearchLauncher.openPlaylist(target, title, channel.artwork, false, null, 56)
            } else {
                SearchLauncher.openUrl(target)
            }
        } else {
            val current = BaseApplication.mainActivity
            // The activity is looked up and checked again before launching the search job.
            if (current != null && UiUtils.isActive(current)) {
                CoroutineSupport.launchJob(Y_2.g(current), IoScheduler.INSTANCE, SearchTask(current, target, null), 2)
            }
        }
    }

    /**
     * Turns postUrl into a JSON request body and POSTs it to the configured endpoint with a bearer
     * key and a User-Agent drawn from RandomNameProvider. A null argument, an unparsable media
     * type, a transport error or a non-success status all end in the catch and return an empty
     * array, so callers cannot tell failure from an empty response body.
     */
    fun postRequest(postUrl: String?): ByteArray {

        return try {
            val MEDIA_TYPE_JSON: ContentType? = try {
                MediaTypes.parse("application/json; charset=utf-8")
            } catch (ex: IllegalArgumentException) {
                null
            }

            val postBody: AsyncLambda = DownloadContinuation.create(postUrl!!, MEDIA_TYPE_JSON)

            val request: HttpRequest = HttpRequest(HttpRequestBuilder().apply {
                url(AppConfig.apiEndpoint.value as String)

                method("POST", postBody)

                header("Authorization", "Bearer ${AppConfig.apiKey.value as String}")

                header("User-Agent", RandomNameProvider.nextName())
            })

            // use closes the response after its body bytes have been read.
            AppUtils2.httpClient().withUrl(AppConfig.apiEndpoint.value as String).newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw Exception("Unexpected code $response")
                response.body.bytes()
            }
        } catch (e: Exception) {
            println("Error during request: ${e.message}")
            ByteArray(0)
        }
    }

    // Throw Exceptions
    //=====================================================================================================
    fun offsetOutOfBounds(length: Int, arrayLength: Int): IndexOutOfBoundsException {
        return IndexOutOfBoundsException("0 (offset) + $length (length) > $arrayLength (array.length)")
    }

    fun throwMalformedCodePoint(codePoint: Int) {
        // The code point is printed as lower-case hex with no prefix. Example: 0x1F600 appears as
        // "1f600".
        throw IllegalArgumentException("Malformed code-point ${Integer.toHexString(codePoint)} found")
    }

    fun throwInvalidByteCode(firstByte: Byte) {

        // Converting to UByte keeps negative bytes as two hex digits, so -1 prints as "ff" rather
        // than a signed value. padStart turns 0x0A into "0a". error throws IllegalStateException.
        val unsigned = firstByte.toUByte()
        val hex = unsigned.toString(16)

        error("Unsupported byte code, first byte is 0x${ hex.padStart(2, '0') }")
    }
}
