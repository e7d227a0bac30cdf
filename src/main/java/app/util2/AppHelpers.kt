/*
 * Collects app-wide helpers in one singleton. It holds Firebase Analytics logging wrappers that
 * all funnel into logAnalyticsEvent, and header and content-type helpers for Ktor requests and
 * responses. It also holds Compose geometry used by the scroll-capture walk, an audio decoder that
 * turns a file into 16-bit PCM plus per-frame gains, and a playlist generator that asks
 * GeminiChatLambda for text, parses it into tracks and stores them. visitScrollCaptureCandidates
 * depends on boundsInWindow, which depends on getRootCoordinator, so all three share one idea of
 * the root. decodeAudioFile blocks its caller until decoding ends and writes progress into the
 * MediaEditActivity behind its ProgressHolder. The mutable fields at the end are global switches
 * and limits; maxPlaylistTracks also bounds cover numbers in generatePlaylist.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.isVisible
import androidx.compose.ui.scrollcapture.ScrollCaptureCandidate
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.at.R
import app.artist.Track
import app.artist.loadCurrentUrlSuspend
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.audio.SoundFileData
import app.chat.core.ChatMessage
import app.chat.core.SongDetails
import app.chat.core.GeminiChatLambda
import app.confirm.ConfirmButtonListener
import app.cutter.ProgressHolder
import app.database.ops.PlaylistTrackInserter
import app.layout.ContentMeasurePolicy
import app.playlist4.Playlist
import app.storefront.CountryCode
import app.support.AppConfig
import app.support.AppUtils
import app.support.ThemeGradients as ThemeColors // the terms dialog's gradient ends (ThemeColors swatch pairs)
import app.terms.TermsDialogContent
import app.ui.CancelAction
import app.ui.DialogUtils
import app.compose.PromptFinisher
import com.at.MainActivity
import com.at.components.cutter.MediaEditActivity
import com.at.components.cutter.audiofile.SoundFile.InvalidInputException
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import database.IoDispatcher
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.content.NullBody
import io.ktor.http.withCharset
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import database.ContextBlock
import handlers.DebugFlags

object AppHelpers {

    /**
     * Reads the shared DebugFlags switch on each call, so a change there is seen at once.
     */
    fun isDebug(): Boolean {
        return DebugFlags.debug
    }

    /** Opens [track]'s web page in the browser; false when it has none (a local file, a hidden address) or none opens. */
    fun openTrackPage(activity: android.app.Activity, track: app.artist.Track): Boolean {
        // An Audius track's page is its permalink, asked of the catalogue, shown in the web page dialog.
        if (track.isAudius() && activity is com.at.MainActivity) {
            // The page load runs in the activity's lifecycle scope, so true is returned before it
            // finishes, and the coroutine is cancelled if the activity is destroyed.
            activity.lifecycleScope.launch { activity.loadCurrentUrlSuspend(activity, track) }
            return true
        }
        val url = track.buildUrl()
        // Any address not starting with http, such as a file path or an empty string, counts as
        // having no page; https addresses also pass this test.
        if (!url.startsWith("http")) return false
        return try {
            // When no installed app can open the link, startActivity throws
            // ActivityNotFoundException, which is reported as false instead of crashing.
            activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            true
        } catch (e: android.content.ActivityNotFoundException) {
            false
        }
    }

    /**
     * Sends one parameter under the fixed key value, e.g. logEvent("share", "x") logs share with
     * value=x.
     */
    fun logEvent(event: String, v1: String) {
        logAnalyticsEvent(event, arrayOf(arrayOf("value", v1)))
    }

    fun logEventWithParam(event: String, key: String, value: String) {
        logAnalyticsEvent(event, arrayOf(arrayOf(key, value)))
    }

    /**
     * Always sends exactly three pairs; if two keys repeat, Bundle.putString keeps only the last
     * value.
     */
    fun logEventWithParams(
        event: String,
        key1: String,
        value1: String,
        key2: String,
        value2: String,
        key3: String,
        value3: String
    ) {
        logAnalyticsEvent(
            event, arrayOf(
                arrayOf(key1, value1),
                arrayOf(key2, value2),
                arrayOf(key3, value3)
            )
        )
    }

    @JvmStatic
    fun logAnalyticsEvent(event: String, params: Array<Array<String>>) {
        // Each inner array is read as key at index 0 and value at index 1. An empty outer array,
        // or an empty first pair, leaves the bundle empty, and the event is still logged with no
        // parameters.
        val firebaseAnalytics = Firebase.analytics
        val paramsBundle = Bundle()
        if (params.isNotEmpty() && params[0].isNotEmpty()) {
            for (param in params) {
                paramsBundle.putString(param[0], param[1])
            }
        }
        firebaseAnalytics.logEvent(event, paramsBundle)
    }

    @JvmStatic
    fun logPurchaseError(e: String, trigger: String) {
        // The event name stays fixed whatever e holds, so every purchase error lands under one
        // event, with the message and trigger as parameters.
        logAnalyticsEvent("purchase_error_empty_details",
            arrayOf(
                arrayOf("value", e),
                arrayOf("trigger", trigger)
            )
        )
    }

    @JvmStatic
    fun logEventSimple(event: String) {
        // An empty parameter array skips the loop in logAnalyticsEvent and logs the bare event.
        logAnalyticsEvent(event, arrayOf())
    }

    /** The song generator's name for [logEventSimple]. */
    fun logFirebaseEvent(event: String) = logEventSimple(event)

    /** Ends the app's process (after a received backup replaced the database file). */
    @JvmStatic
    fun killApp() {
        // Kills the calling process at once: no lifecycle callbacks run, and anything not yet
        // written to disk is lost.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    fun isMethodWithBody(method: String): Boolean {
        // Exact, case-sensitive match, so "post" returns false; unlike requiresRequestBody,
        // methods such as OPTIONS give false here.
        return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
    }

    fun isNotHopByHopHeader(headerName: String?): Boolean {
        // Names are compared case-insensitively, so keep-alive is also filtered; a null name
        // matches none of them and so returns true.
        return !headerName.equals("Connection", ignoreCase = true) &&
               !headerName.equals("Keep-Alive", ignoreCase = true) &&
               !headerName.equals("Proxy-Authenticate", ignoreCase = true) &&
               !headerName.equals("Proxy-Authorization", ignoreCase = true) &&
               !headerName.equals("TE", ignoreCase = true) &&
               !headerName.equals("Trailers", ignoreCase = true) &&
               !headerName.equals("Transfer-Encoding", ignoreCase = true) &&
               !headerName.equals("Upgrade", ignoreCase = true)
    }

    /**
     * Anything but exactly GET or HEAD counts, including unknown methods and lowercase get.
     */
    fun requiresRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

    fun setHeaderIfNotNull(builder: HttpRequestBuilder, headerName: String, headerValue: Any?) {
        // Null skips the header entirely; otherwise toString of the value is appended, adding
        // another value beside any header already under that name.
        val value = headerValue ?: return
        builder.headers.append(headerName, value.toString())
    }

    fun toRgbaString(color: Int): String {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = Color.alpha(color) / 255.0
        // Locale.US keeps the decimal point a dot whatever the device language; 0x80FF0000 gives
        // rgba(255,0,0,0.502), since alpha 128 / 255 rounds to 0.502.
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", red, green, blue, alpha)
    }

    fun appendValue(buffer: StringBuilder, value: Any?, transform: ((Any?) -> CharSequence)?) {
        // A given transform decides the text for every value, null included. Without one, null is
        // appended as the text null, strings and chars as they are, and anything else through
        // toString.
        if (transform != null) buffer.append(transform(value))
        else if (value == null || value is CharSequence) buffer.append(value as CharSequence?)
        else if (value is Char) buffer.append(value)
        else buffer.append(value.toString())
    }

    fun isInSet(cc: String?): Boolean {
        // Null, empty or blank codes give false; otherwise the match against
        // CountryCode.supportedCountries is exact and case-sensitive, so "us" would not match an
        // entry "US".
        val cc2 = cc ?: ""
        if (cc2.isBlank()) return false
        val set = CountryCode.supportedCountries
        if (set.isNotEmpty()) {
            return set.any { it == cc2 }
        }
        return false
    }

    fun withCharsetIfText(contentType: ContentType, charset: Charset): ContentType {
        // Only main types named text, in any letter case, gain the charset parameter: text/html
        // gets it, application/json is returned unchanged.
        return if (contentType.contentType.lowercase() == "text")
            contentType.withCharset(charset)
        else
            contentType
    }

    fun getCharset(contentType: ContentType): Charset? {
        // A missing charset parameter, or an unknown or malformed name, gives null;
        // UnsupportedCharsetException extends IllegalArgumentException, so both cases are caught.
        val charsetParam = contentType.parameter("charset") ?: return null
        return try {
            Charset.forName(charsetParam)
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    // Walks the semantics tree depth-first and reports every visible, scrollable node as a candidate.
    @Suppress("EXPOSED_PARAMETER_TYPE")
    internal fun visitScrollCaptureCandidates(
        fromNode: SemanticsNode,
        depth: Int,
        onCandidate: (ScrollCaptureCandidate) -> Unit
    ) {
        // An explicit stack handles plain nodes; recursion happens only below a scrollable
        // candidate, so that its subtree gets a deeper depth.
        val stack = mutableVectorOf<SemanticsNode>()
        var children = fromNode.getChildren(false, false)
        outer@ while (true) {
            // New children go on top of the stack and the last child is popped first, so siblings
            // are visited in reverse order.
            stack.addAll(stack.size, children)
            while (stack.isNotEmpty()) {
                val node = stack.removeAt(stack.size - 1)
                // Invisible or disabled nodes are dropped together with their whole subtree, since
                // their children are never pushed.
                if (!node.isVisible) continue
                val config = node.unmergedConfig
                if (SemanticsProperties.Disabled in config) continue
                val coordinator = node.findCoordinatorToGetBounds()
                    ?: throw IllegalStateException("Expected semantics node to have a coordinator.")
                val bounds = boundsInWindow(coordinator)
                val viewport = IntRect(
                    bounds.left.roundToInt(),
                    bounds.top.roundToInt(),
                    bounds.right.roundToInt(),
                    bounds.bottom.roundToInt()
                )
                // A node whose window bounds have no width or height, such as one clipped wholly
                // off the root by boundsInWindow, is skipped along with its subtree.
                if (viewport.left < viewport.right && viewport.top < viewport.bottom) {
                    val scrollByOffset = config.getOrNull(SemanticsActions.ScrollByOffset)
                    val verticalRange = config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
                    // A node qualifies only if it can scroll by offset and has a vertical range
                    // with room to scroll; horizontal-only scrollers fall through to the child
                    // walk.
                    if (scrollByOffset != null && verticalRange != null && verticalRange.maxValue() > 0f) {
                        // Depth counts nested candidates, not tree levels: a list at depth 1
                        // holding another list reports the inner one at 2, however many plain
                        // nodes lie between them.
                        val childDepth = depth + 1
                        onCandidate(ScrollCaptureCandidate(node, childDepth, viewport, coordinator))
                        // The candidate's own subtree is searched by this recursive call, so its
                        // children are not pushed here.
                        visitScrollCaptureCandidates(node, childDepth, onCandidate)
                        continue
                    }
                    // A plain node hands its children to the outer loop, which pushes them on top
                    // of whatever is still on the stack.
                    children = node.getChildren(false, false)
                    continue@outer
                }
            }
            return
        }
    }

    @JvmStatic
    @Composable
    fun TermsAgreementDialog(
        onAgree: () -> Unit,
        onOpenTerms: () -> Unit,
        onOpenPolicy: () -> Unit,
        onDismiss: () -> Unit
    ) {
        val context = LocalContext.current
        // Both acceptance flags are remembered so that ticks survive recomposition;
        // TermsDialogContent receives the state objects themselves and can change them.
        val termsAccepted = remember { mutableStateOf(false) }
        val policyAccepted = remember { mutableStateOf(false) }
        val backgroundBrush = Brush.verticalGradient(listOf(ThemeColors.gradientStart, ThemeColors.gradientEnd))
        // An end x of positive infinity stretches the gradient left to right across the full width
        // of whatever it paints.
        val primaryBrush = Brush.linearGradient(
            listOf(ThemeColors.primaryStart, ThemeColors.primaryEnd),
            Offset(0f, 0f),
            Offset(Float.POSITIVE_INFINITY, 0f)
        )
        val secondaryBrush = Brush.linearGradient(
            listOf(ThemeColors.secondaryStart, ThemeColors.secondaryEnd),
            Offset(0f, 0f),
            Offset(Float.POSITIVE_INFINITY, 0f)
        )
        val agreeMessage = remember { "To proceed, please agree to all terms" }
        val showDialog = remember { mutableStateOf(true) }
        if (showDialog.value) {
            // A back press and a tap outside both route to onDismiss.
            Dialog(
                onDismissRequest = onDismiss,
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    usePlatformDefaultWidth = true
                )
            ) {
                // Arguments are positional and must follow TermsDialogContent's parameter order;
                // the policy and terms callbacks come in the reverse order of this function's own
                // parameters.
                TermsDialogContent(
                    backgroundBrush,
                    onOpenPolicy,
                    onOpenTerms,
                    primaryBrush,
                    secondaryBrush,
                    onAgree,
                    context,
                    termsAccepted,
                    policyAccepted,
                    agreeMessage
                )
            }
        }
    }

    @Composable
    fun ContentLayout(modifier: Modifier, content: @Composable () -> Unit) {
        // Measurement and placement of content are left entirely to ContentMeasurePolicy.
        Layout(content = content, modifier = modifier, measurePolicy = ContentMeasurePolicy)
    }

    fun boundsInParent(coordinates: LayoutCoordinates): Rect {
        // Without a parent, the box is the node's own size at the origin; with one, clipping by
        // ancestors applies because clipBounds is true.
        val parent = coordinates.parentLayoutCoordinates
        return parent?.localBoundingBoxOf(coordinates, true)
            ?: Rect(0f, 0f, coordinates.size.width.toFloat(), coordinates.size.height.toFloat())
    }

    fun boundsInWindow(coordinates: LayoutCoordinates): Rect {
        val root = getRootCoordinator(coordinates)
        // The root's size is the clamp range: a box at (-10,20)-(50,80) inside a 40x100 root
        // becomes (0,20)-(40,80).
        val rootWidth = root.size.width.toFloat()
        val rootHeight = root.size.height.toFloat()
        val bounds = getRootCoordinator(coordinates).localBoundingBoxOf(coordinates, true)
        val boundsLeft = bounds.left.coerceIn(0f, rootWidth)
        val boundsTop = bounds.top.coerceIn(0f, rootHeight)
        val boundsRight = bounds.right.coerceIn(0f, rootWidth)
        val boundsBottom = bounds.bottom.coerceIn(0f, rootHeight)
        // A box clamped to no width or no height, such as one lying wholly outside the root,
        // returns Rect.Zero, which the scroll-capture walk treats as not shown.
        if (boundsLeft == boundsRight || boundsTop == boundsBottom) {
            return Rect.Zero
        }
        // All four corners are mapped because the root may be rotated or scaled within the window;
        // their min and max give the axis-aligned box around them.
        val topLeft = root.localToWindow(Offset(boundsLeft, boundsTop))
        val topRight = root.localToWindow(Offset(boundsRight, boundsTop))
        val bottomRight = root.localToWindow(Offset(boundsRight, boundsBottom))
        val bottomLeft = root.localToWindow(Offset(boundsLeft, boundsBottom))
        val left = min(topLeft.x, min(topRight.x, min(bottomLeft.x, bottomRight.x)))
        val right = max(topLeft.x, max(topRight.x, max(bottomLeft.x, bottomRight.x)))
        val top = min(topLeft.y, min(topRight.y, min(bottomLeft.y, bottomRight.y)))
        val bottom = max(topLeft.y, max(topRight.y, max(bottomLeft.y, bottomRight.y)))
        return Rect(left, top, right, bottom)
    }

    @Throws(InvalidInputException::class, IOException::class)
    fun decodeAudioFile(
        filename: String,
        progressListener: ProgressHolder?
    ): SoundFileData? {
        // Decodes the file to 16-bit PCM with MediaExtractor and MediaCodec, then fills
        // per-1024-sample frame gains, lengths and offsets in the returned SoundFileData. It
        // returns null for a name without a supported extension and throws for a missing file or
        // one with no audio track.
        val inputFile = File(filename)
        if (!inputFile.exists()) {
            throw FileNotFoundException(filename)
        }

        // Only the part after the last dot is checked, lowercased: song.MP3 passes, while
        // song.flac and a name with no dot give null.
        val mSupportedExtensions = listOf("mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg")
        val name = inputFile.name
        val name2 = name.lowercase(Locale.getDefault())
        val componentName = name2.split(".").toTypedArray()
        if (componentName.size >= 2) {
            val extension = componentName[componentName.size - 1]
            if (!mSupportedExtensions.contains(extension)) {
                return null
            }
            val mNativeContext = SoundFileData()
            mNativeContext.frameGains = IntArray(0)
            mNativeContext.progressListener = progressListener
            val codec: MediaCodec
            val extractor = MediaExtractor()
            mNativeContext.inputFile = inputFile
            // fileType comes from the full path in its original case, so Song.MP3 stores MP3.
            val componentName2 = inputFile.path.split(".").toTypedArray()
            mNativeContext.fileType = componentName2[componentName2.size - 1]
            val fileSize = inputFile.length().toInt()
            mNativeContext.fileSize = fileSize
            // A failed setDataSource releases the extractor before rethrowing, so no extractor is
            // left open.
            try {
                extractor.setDataSource(inputFile.path)
            } catch (e: Exception) {
                extractor.release()
                throw e
            }
            val numTracks = extractor.trackCount
            var format: MediaFormat? = null
            var i = 0
            // Selects the first track whose mime starts with audio/; format then holds that
            // track's format.
            while (i < numTracks) {
                format = extractor.getTrackFormat(i)
                if (format.getString("mime")!!.startsWith("audio/")) {
                    extractor.selectTrack(i)
                    break
                } else {
                    i++
                }
            }
            // i reaching numTracks means the loop never broke, so no audio track exists; this also
            // covers a file with zero tracks.
            if (i == numTracks) {
                extractor.release()
                throw InvalidInputException("No audio track found in " + mNativeContext.inputFile)
            }
            mNativeContext.channels = format!!.getInteger("channel-count")
            mNativeContext.sampleRate = format.getInteger("sample-rate")
            // The expected length in samples per channel, rounded: 10,000,000 µs at 44,100 Hz
            // gives 441,000. Decoding stops once this many are collected, even before end of
            // stream.
            val expectedNumSamples = (format.getLong("durationUs") / 1000000f * mNativeContext.sampleRate + 0.5f).toInt()
            codec = MediaCodec.createDecoderByType(format.getString("mime")!!)
            codec.configure(format, null, null, 0)
            codec.start()
            // The input array is kept for the whole run; the output array is fetched again below
            // when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
            val codecInputBuffers = codec.inputBuffers
            var codecOutputBuffers = codec.outputBuffers

            // The main decoder loop
            var outputSamples: ByteArray? = null
            var totalSize = 0
            var doneReading = false
            var firstSampleData = true

            // We will get these from the decoders.
            val info = MediaCodec.BufferInfo()
            // Starts at 1 MiB; it grows below only when a decoded chunk no longer fits.
            mNativeContext.decodedBytes = ByteBuffer.allocate(1 shl 20)
            while (true) {
                // Read data from the file and feed it to the decoder input buffers.
                val inputBufferIndex = codec.dequeueInputBuffer(100)
                if (!doneReading && inputBufferIndex >= 0) {
                    val sampleSize = extractor.readSampleData(codecInputBuffers[inputBufferIndex], 0)
                    // A first sample of exactly 2 bytes in an audio/mp4a-latm track is consumed
                    // without being queued to the decoder, though it still counts towards
                    // progress.
                    if (firstSampleData && format.getString("mime") == "audio/mp4a-latm" && sampleSize == 2) {
                        extractor.advance()
                        totalSize += sampleSize
                    } else if (sampleSize < 0) {
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged end of stream tells the codec to flush, and reading stops.
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        doneReading = true
                    } else {
                        val presentationTimeUs = extractor.sampleTime
                        codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0)
                        extractor.advance()
                        totalSize += sampleSize
                        val listener = mNativeContext.progressListener
                        if (listener != null) {
                            // Progress is compressed bytes read over file size: 2 MB read of an 8
                            // MB file, with a dialog max of 100, sets the bar to 25.
                            val fractionComplete = (totalSize.toFloat() / mNativeContext.fileSize).toDouble()
                            // The listener's activity must be a MediaEditActivity, because the
                            // cast throws ClassCastException otherwise.
                            val activity = listener.activity as MediaEditActivity
                            val now = System.nanoTime() / 1000000
                            // Progress is refreshed at most every 100 ms.
                            if (now - activity.lastProgressUpdate > 100L) {
                                val dialog = activity.progressDialog
                                if (dialog != null) {
                                    dialog.progress = (dialog.max * fractionComplete).toInt()
                                }
                                activity.lastProgressUpdate = now
                            }
                            // Once keepLoading is cleared, the codec and extractor are released
                            // and the object returns as is. No sample count, frames or bit rate
                            // are computed, and frameGains stays the empty array set above.
                            if (!activity.keepLoading) {
                                extractor.release()
                                codec.stop()
                                codec.release()
                                return mNativeContext
                            }
                        }
                    }
                    firstSampleData = false
                }

                // Get decoded stream from the decoder output buffers.
                val outputBufferIndex = codec.dequeueOutputBuffer(info, 100)
                if (outputBufferIndex >= 0 && info.size > 0) {
                    // The copy array is reused and is only regrown when a chunk is larger than any
                    // seen before.
                    if (outputSamples == null || outputSamples.size < info.size) {
                        outputSamples = ByteArray(info.size)
                    }
                    codecOutputBuffers[outputBufferIndex].get(outputSamples, 0, info.size)
                    codecOutputBuffers[outputBufferIndex].clear()
                    // The growth estimate scales the decoded size by the share of the file still
                    // unread, plus 20%: 8 MB decoded after reading 1 MB of a 4 MB file asks for
                    // 38.4 MB.
                    if ((mNativeContext.decodedBytes?.remaining() ?: 0) < info.size) {
                        val position = mNativeContext.decodedBytes?.position() ?: 0
                        var newSize = (mNativeContext.fileSize * 1.0 / totalSize * position * 1.2).toInt()
                        // The estimate is raised so that growth always leaves at least 5 MiB of
                        // room past this chunk.
                        if (newSize - position < info.size + 5 * (1 shl 20)) {
                            newSize = position + info.size + 5 * (1 shl 20)
                        }
                        var newDecodedBytes: ByteBuffer? = null
                        // Try to allocate memory, retrying on OutOfMemoryError.
                        var retry = 10
                        // Each OutOfMemoryError decrements the counter, and the same size is tried
                        // again, at most ten times in all.
                        while (retry > 0) {
                            try {
                                newDecodedBytes = ByteBuffer.allocate(newSize)
                                break
                            } catch (oome: OutOfMemoryError) {
                                retry--
                            }
                        }
                        if (retry == 0) {
                            // Failed to allocate memory... Stop reading more data and finalize the
                            // instance with the data decoded so far.
                            break
                        }
                        // Rewinding and copying the whole old buffer keeps its bytes at the same
                        // offsets; the position is then restored so the next chunk is appended
                        // after the decoded data.
                        mNativeContext.decodedBytes?.rewind()
                        newDecodedBytes!!.put(mNativeContext.decodedBytes)
                        mNativeContext.decodedBytes = newDecodedBytes
                        mNativeContext.decodedBytes!!.position(position)
                    }
                    mNativeContext.decodedBytes!!.put(outputSamples, 0, info.size)
                    // Releasing the buffer without rendering returns it to the codec so it can be
                    // refilled.
                    codec.releaseOutputBuffer(outputBufferIndex, false)
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.outputBuffers
                }

                // All decoded frames have been received, we are done.
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    break
                }
                // Each sample takes two bytes per channel: 1,764,000 bytes of stereo is 441,000
                // samples, which ends the loop for the 10-second example above.
                if (mNativeContext.decodedBytes!!.position() / (2 * mNativeContext.channels) >= expectedNumSamples) {
                    break
                }
            }
            mNativeContext.numSamples = (mNativeContext.decodedBytes?.position() ?: 0) / (2 * mNativeContext.channels)
            mNativeContext.decodedBytes?.rewind()
            // The byte order must be set before asShortBuffer, because the short view keeps the
            // order in force when it is created; the rewind makes the view start at the first
            // sample.
            mNativeContext.decodedBytes?.order(ByteOrder.LITTLE_ENDIAN)
            mNativeContext.decodedSamples = mNativeContext.decodedBytes?.asShortBuffer()
            // This is the average bit rate in kbps from file size and duration: 160,000 bytes over
            // 441,000 samples at 44,100 Hz is 10 s, giving 128.
            val avgBitRate = (mNativeContext.sampleRate.toFloat() / mNativeContext.numSamples *
                    (mNativeContext.fileSize * 8).toFloat() / 1000).toInt()
            mNativeContext.avgBitRate = avgBitRate
            extractor.release()
            codec.stop()
            codec.release()
            // Frames are 1024 samples, rounded up: 441,000 samples make 431 frames, the last one
            // partial.
            mNativeContext.numFrames = mNativeContext.numSamples / 1024
            if (mNativeContext.numSamples % 1024 != 0) {
                mNativeContext.numFrames = mNativeContext.numFrames + 1
            }
            mNativeContext.frameGains = IntArray(mNativeContext.numFrames)
            mNativeContext.frameLens = IntArray(mNativeContext.numFrames)
            mNativeContext.frameOffsets = IntArray(mNativeContext.numFrames)
            val samplesPerFrame = 1024
            val bytesPerSecond: Int
            // At 128 kbps this is 16,000 compressed bytes per second. pixelsPerSecond is then the
            // compressed bytes in one 1024-sample frame: 1024 / 44,100 × 16,000 ≈ 371.
            bytesPerSecond = mNativeContext.avgBitRate * 1000 / 8
            val pixelsPerSecond: Int = samplesPerFrame.toFloat().div(mNativeContext.sampleRate).times(bytesPerSecond).toInt()
            // Each frame's gain is the square root of its loudest channel-averaged absolute
            // sample, so a peak of 16,384 gives 128. Reads past the last sample add nothing, so a
            // partial last frame counts as padded with zeros.
            for (i13 in 0 until mNativeContext.numFrames) {
                var mx = -1
                var i15 = 0
                while (i15 < samplesPerFrame) {
                    var y = 0
                    var i17 = 0
                    while (i17 < mNativeContext.channels) {
                        if ((mNativeContext.decodedSamples?.remaining() ?: 0) > 0) {
                            y += abs(mNativeContext.decodedSamples?.get()?.toInt() ?: 0)
                        }
                        i17++
                    }
                    y /= mNativeContext.channels
                    if (mx < y) {
                        mx = y
                    }
                    i15++
                }
                mNativeContext.frameGains[i13] = sqrt(mx.toDouble()).toInt()
                mNativeContext.frameLens!![i13] = pixelsPerSecond
                // frameOffsets estimate where frame i starts in the compressed file, about i × 371
                // bytes in the example; every frameLens entry holds that same per-frame byte
                // count.
                val frameBytes = (bytesPerSecond * i13).toFloat()
                val pos = (samplesPerFrame.toFloat() / mNativeContext.sampleRate * frameBytes).toInt()
                mNativeContext.frameOffsets!![i13] = pos
            }
            // Rewound so that readers start from the first sample after the gain pass has moved
            // the view to the end.
            mNativeContext.decodedSamples?.rewind()
            return mNativeContext
        } else {
            return null
        }
    }

    fun createViewModel(javaClass: Class<*>): ViewModel {
        try {
            // This needs a no-argument constructor that can be called from here. A missing or
            // inaccessible one, or an abstract class, is wrapped in RuntimeException naming the
            // class. Exceptions thrown by the constructor itself, and a failed cast to ViewModel,
            // pass through unwrapped.
            return javaClass.getDeclaredConstructor().newInstance() as ViewModel
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $javaClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $javaClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $javaClass", e)
        }
    }

    suspend fun convertResponseBody(
        converterList: ArrayList<ContentConverter>,
        response: ByteReadChannel,
        info: TypeInfo,
        charset: Charset
    ): Any? {
        // Converters are tried in list order, lazily: the flow stops at the first non-null result,
        // or as soon as the channel is closed for read, so later converters never run.
        val result = converterList.asFlow()
            .map { it.deserialize(charset, info, response) }
            .firstOrNull { it != null || response.isClosedForRead }
        if (result != null) return result
        // No converter produced a value but bytes remain unread, so the raw channel itself is
        // handed back to the caller.
        if (!response.isClosedForRead) return response
        val kotlinType = info.kotlinType
        // A fully consumed body with no result is accepted only for a nullable target type, which
        // gets NullBody; any other type throws ContentConvertException.
        if (kotlinType == null || !kotlinType.isMarkedNullable) {
            throw ContentConvertException("No suitable converter found for $info", null)
        }
        return NullBody
    }

    fun getRootCoordinator(nodeCoordinator: LayoutCoordinates): LayoutCoordinates {
        var parent: LayoutCoordinates?
        var current: LayoutCoordinates = nodeCoordinator
        // Climbs parentLayoutCoordinates to the topmost coordinates. If that is a NodeCoordinator,
        // it then follows wrappedBy outward to the outermost wrapper, which is what boundsInWindow
        // measures against; any other coordinates type is returned as found.
        while (true) {
            parent = current.parentLayoutCoordinates
            current = parent ?: break
        }
        val chain = current as? NodeCoordinator ?: return current
        var currentChain: NodeCoordinator? = chain
        var lastChain: NodeCoordinator
        do {
            lastChain = currentChain!!
            currentChain = lastChain.wrappedBy
        } while (currentChain != null)
        return lastChain
    }

    fun getDialogWidthPx(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // Portrait means the screen is narrower than it is tall; a square screen counts as
        // landscape.
        val isPortrait = metrics.widthPixels < metrics.heightPixels
        val value = TypedValue()
        context.resources.getValue(
            if (isPortrait) R.dimen.xdialog_portrait_fraction else R.dimen.xdialog_landscape_fraction, value, true
        )
        // A fraction is taken of the screen width for both base and parent base, so 90% on a 1080
        // px wide screen gives 972. A plain dimension is converted to pixels, and any other
        // resource type makes the dialog wrap its content.
        val px: Float = when (value.type) {
            TypedValue.TYPE_DIMENSION -> value.getDimension(metrics)
            TypedValue.TYPE_FRACTION -> value.getFraction(metrics.widthPixels.toFloat(), metrics.widthPixels.toFloat())
            else -> return ViewGroup.LayoutParams.WRAP_CONTENT
        }
        return px.toInt()
    }

    fun loadEmojiConsistencySet(): Set<*> {
        return try {
            // The platform class is looked up by reflection, so any failure, including a missing
            // class or method, gives an empty set, as does a null result.
            val getSet = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
            val set = getSet.invoke(null)
            if (set == null) {
                emptySet<Any>()
            } else if (!(set as Set<*>).all { it is IntArray }) {
                emptySet<Any>() // Only sets made entirely of IntArray entries are accepted.
            } else {
                set
            }
        } catch (e: Throwable) {
            emptySet<Any>()
        }
    }

    fun showConfirmDialog(mainActivity: MainActivity?) {
        // Does nothing for a null activity or when AppUtils reports no network.
        mainActivity?.let {
            if (AppUtils.isNetworkAvailable(it)) {
                val dialog = AlertDialog.Builder(mainActivity, DialogUtils.dialogTheme)
                dialog.setMessage(mainActivity.getString(R.string.cmd_remove_cc2))
                // The positive and negative buttons share ConfirmButtonListener, told apart by 0
                // and 1; cancelling by back or an outside tap goes to CancelAction instead of the
                // negative button.
                dialog.setPositiveButton(mainActivity.getString(R.string.cmd_ok), ConfirmButtonListener(mainActivity, 0))
                dialog.setOnCancelListener(CancelAction(mainActivity, 3))
                dialog.setNegativeButton(mainActivity.getString(R.string.cmd_cancel), ConfirmButtonListener(mainActivity, 1))
                dialog.setNeutralButton(mainActivity.getString(R.string.cmd_subscribe), PromptFinisher(7))
                dialog.show()
            }
        }
    }

    const val NONE: Int = 0

    @JvmField
    var flagA =true

    @JvmField
    var flagB = true

    @JvmField
    var flagC = true

    @JvmField
    var flagD = true

    @JvmField
    var flagE = true

    @JvmField
    var flagF = true

    @JvmField
    var flagG  = true

    @JvmField
    var sleep: Long = 1L

    /**
     * The upper bound for the random cover number in generatePlaylist: with 26, covers use numbers
     * 1 through 26.
     */
    @JvmField
    var maxPlaylistTracks: Long = 26L

    /** How many times a day a user without premium may open the playlist generator. */
    @JvmField
    var freePlaylistgenLimit: Int = 3

    suspend fun generatePlaylist(activity: Activity, genre: String, prompt: String): Playlist {
        // Asks GeminiChatLambda for a playlist as plain text, parses the reply into a titled
        // Playlist of tracks, stores it through PlaylistTrackInserter and returns it. On a failed
        // call it shows a toast and returns an empty Playlist that is not stored.
        val songCallData = SongDetails()
        val history = ArrayList<ChatMessage>()
        val responseState = MutableLiveData<MutableList<ChatMessage>>()
        // The reply format asked for here is what the parser below expects: a name line first,
        // then one artist - title pair per line.
        val prompta = "\n        Generate 30 tracks playlist in form of artist - title on each line.\n        Genre: " +
                genre + " \n        Prompt: " + prompt +
                "\n         \n        Don't put any information besides the artist and title and generated playlist name. \n" +
                "        Example:\n        Playlist name\n        artist1 - title1\n        ...\n        artistN - titleN\n    "
        try {
            // withContext waits for run to return, so songCallData holds the reply text before
            // parsing begins.
            withContext(Dispatchers.IO) {
                GeminiChatLambda(history, prompta, songCallData, false, responseState).run()
            }
        } catch (e: Exception) {
            logAnalyticsEvent("gemini_call_playlistgen_error", arrayOf())
            DialogUtils.showToast(activity, 2131887190, 1)
            return Playlist()
        }

        logAnalyticsEvent("gemini_call_playlistgen", arrayOf())
        val result = songCallData.text.split("\n")
        val playlist = Playlist(type = 170)
        playlist.tracks = ArrayList()
        val random = Random(System.currentTimeMillis())
        result.forEach {
            // The first non-empty line is the playlist name, the rest are "artist - title" lines.
            if (playlist.title.isEmpty()) {
                // Markdown bold markers are stripped, so "**Night Drive**" becomes Night Drive. A
                // line that is blank after this leaves the title empty, so the next line is tried
                // as the title.
                val name = it.replace("**", "").trim()
                playlist.title = name
            } else {
                // Only lines with exactly one " - " separator become tracks; "A - B - C", or a
                // line joined by a bare hyphen, is dropped.
                val split = it.split(" - ")
                if (split.size == 2) {
                    // Each track gets a random 32-character id, a UUID with its hyphens removed,
                    // and a cover number picked at random from 1 to maxPlaylistTracks.
                    val track = Track(
                        urlId = UUID.randomUUID().toString().replace("-", ""),
                        artist = split[0],
                        title = split[1],
                        coverArt = AppConfig.coverUrlPrefix + random.nextInt(1, (maxPlaylistTracks + 1L).toInt()),
                        provider = 170
                    )
                    playlist.tracks.add(track)
                }
            }
        }

        // The playlist takes its first track's cover when it has none. An empty reply leaves it
        // with no tracks and an empty title, yet it is still stored below.
        if (playlist.coverArt.isEmpty() && playlist.tracks.isNotEmpty())
            playlist.coverArt = playlist.tracks[0].coverArt

        playlist.trackCount = playlist.tracks.size

        // PlaylistTrackInserter runs on IoDispatcher through ContextBlock; withContext suspends
        // until it completes, so the success event and the return come after storage.
        withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(playlist), activity))
        logAnalyticsEvent("playlistgen_success", arrayOf())
        return playlist
    }

}
