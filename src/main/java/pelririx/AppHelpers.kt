/*
 * Gathers static helpers in one companion object: capturing microphone audio into a fixed buffer,
 * producing generated audio files by a remote request with an on-device fallback, building file
 * paths under the activity's files directory, choosing serializers for runtime values and Kotlin
 * types, detecting image type and orientation through a list of header parsers, posting a playlist
 * notification and parsing numbered generation output. The companion also keeps mutable state
 * across calls: a lazily created view model and a flag that makes openPelriRix reopen the progress
 * screen instead of showing the dialog. Serializer lookup is recursive: serializerForValue and
 * serializerForCollection call each other for nested collections, and serializerFor tries
 * buildSerializerForType before falling back to a lookup by class. The abstract members at the end
 * leave storage of waiters, threads, listeners and values on futures to subclasses.
 */
package pelririx

import analytics.Analytics
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.RingtoneManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.IconCompat
import bytes.ByteStringFactory
import bytestring.ByteData
import codec.ValueDecoder
import codec.ValueEncoder
import collections.CollectionUtils
import collections.EmptyList
import collections.ListIndices
import collections.ListUtils
import com.at.MainActivity
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import common.CommonUtils
import androidx.compose.ui.platform.ComposeView as ComposeContainer
import compose.ReleaseListener
import app.main.handlers.CrashReporter
import density.DensityInfo
import density.LinearFontScale
import app.ui.DialogUtils
import files.FileUtils
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory as FontScaleConverters
import futures.FutureBase
import futures.Listener
import futures.Waiter
import generation.ChannelConfig
import app.lantenix.ParsedPromptOutput
import generation.ProgressUpdateTask
import app.lantenix.WebViewRequest
import androidx.compose.ui.geometry.Rect as Bounds
import geometry.PackedOffset
import geometry.PackedSize
import okhttp3.Response as HttpResponse
import okhttp3.Response.Builder as ResponseBuilder
import httpbody.StrippedBody
import com.bumptech.glide.load.ImageHeaderParser as HeaderParser
import io.ktor.utils.io.ByteReadChannel
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.io.StringWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.HashSet
import java.util.regex.Pattern
import jsonformat.JsonInput
import jsonformat.JsonOutput
import reflect.KClasses
import lang.FailureResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.Pair as ValuePair
import listutil.SingletonLists
import media.CompactMediaStyle
import modules.SerializerModule
import notify.NotificationBuilder
import notify.PictureStyle
import org.json.JSONObject
import owners.ViewOwner
import app.playlist2.BrowserItem
import providers.TypeArgumentProvider
import com.shazam.shazamkit.Catalog
import reflect.TypeArgument
import reflect.TypeRef
import remote.AppUtils
import serial.SerializerCache
import serial.ValueSerializer
import serialcore.CollectionSerializer
import serialcore.KeyValueSerializer
import serialcore.SerializerErrors
import serialcore.TextSerializer
import state.SharedHandle
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import support.IteratorBuilders
import app.youtube.parse.NotificationSupport
import com.bumptech.glide.request.RequestFutureTarget
import com.bumptech.glide.request.target.Target
import text.ReplaceUtils
import text.StringUtils
import text.StringUtils3
import threads.BlockThread
import app.artist.Track
import typeinfo.TypeInfo
import unnamed.PelriRixScreen
import unnamed.PelriRixState
import app.support.MediaTextUtils
import app.support.SdkChecks
import androidx.lifecycle.ViewModelProvider as ModelProvider
import viewstate.ListenerHolder
import viewtree.DescendantViews
import viewtree.StateListener

/**
 * Implements StateListener with empty callbacks and declares abstract future operations; every
 * helper lives in the companion, so callers use them without an instance.
 */
abstract class AppHelpers: StateListener {
    companion object{
        /**
         * Created on the first showComposeView call from that activity's ViewModelProvider and
         * reused on every later call, so all compose screens opened through this helper share one
         * state object.
         */
        var viewModel: PelriRixState? = null
        /**
         * When true, openPelriRix skips the open event and the dialog and attaches the compose
         * screen directly; this file only reads the flag.
         */
        var progressReopened = false
            var sharedHandle: SharedHandle? = null

        /**
         * Records into a buffer of 12 * 96000 = 1,152,000 bytes, reading 1920-byte chunks, and
         * returns the backing array with the count of bytes actually filled. The loop ends when
         * the buffer is full, after exactly 600 full chunks, or when a read returns zero or a
         * negative error code, so a failed start yields an empty or partly filled array with a
         * matching count. The recorder goes into the shared audioRecord field, so the next
         * createAudioRecord call releases it.
         */
        fun recordAudio(catalog: Catalog): ValuePair<ByteArray, Int> {
            val chunk = ByteArray(1920)
            // createAudioRecord may return null; every read then counts as 0 and the loop exits at
            // once with a count of 0.
            com.bumptech.glide.c_2.audioRecord = createAudioRecord()
            val buffer = ByteBuffer.allocate((12000L / 1000).toInt() * 96000)
            // Changes the priority of the calling thread itself, and nothing here restores it
            // after the method returns.
            android.os.Process.setThreadPriority(-19)
            com.bumptech.glide.c_2.audioRecord?.startRecording()
            var total = 0
            while (buffer.remaining() > 0) {
                val recorder = com.bumptech.glide.c_2.audioRecord
                // The field is read again on each pass, so a recorder cleared from it mid-loop
                // counts as 0 bytes, which ends the loop.
                val read = if (recorder != null) recorder.read(chunk, 0, 1920) else 0
                if (read <= 0) {
                    break
                }
                // Clamps the last copy so the buffer never overflows: with 640 bytes left and a
                // 1920-byte read, only 640 are copied and the rest of that read is dropped.
                val copied = Math.min(read, buffer.remaining())
                buffer.put(chunk, 0, copied)
                total += copied
            }
            // Runs once the loop ends, whether the buffer filled or a read failed; an exception
            // thrown by read skips it.
            com.bumptech.glide.c_2.audioRecord?.release()
            // The whole array is returned no matter how much was filled; callers must go by the
            // count, since bytes past it stay zero.
            return ValuePair(buffer.array(), total)
        }
        /**
         * Each path helper joins the activity's filesDir with a fixed file name; none of them
         * checks whether the file exists.
         */
        fun getVerse1Path(activity: com.at.MainActivity): String = activity.filesDir.toString() + "/verse1.flac"
        fun getVerse2Path(activity: com.at.MainActivity): String = activity.filesDir.toString() + "/verse2.flac"

        /**
         * Suspends until a ProgressUpdateTask built from value completes on the main dispatcher,
         * and returns what it yields.
         */
        suspend fun awaitFloat(value: Float): Any? = withContext(Dispatchers.Main, ProgressUpdateTask(value, null))

        /**
         * Any decoder that isn't a JsonInput raises IllegalStateException with a readable message,
         * instead of a ClassCastException at some later use.
         */
        fun asJsonDecoder(decoder: ValueDecoder): JsonInput = decoder as? JsonInput ?: throw IllegalStateException("This serializer can be used only with Json format." +"Expected Decoder to be JsonDecoder, got " + KClasses.a(decoder.javaClass))

        /**
         * Same check for encoders: anything other than a JsonOutput raises IllegalStateException.
         */
        fun asJsonEncoder(encoder: ValueEncoder): JsonOutput = encoder as? JsonOutput ?: throw IllegalStateException("This serializer can be used only with Json format."+"Expected Encoder to be JsonEncoder, got " + KClasses.a(encoder.javaClass))

        /**
         * The top-left corner is the unpacked offset and the bottom-right is offset plus size:
         * offset (10, 20) with size 30 x 40 gives left 10, top 20, right 40, bottom 60.
         */
        fun rectFromOffsetSize(offset: Long, size: Long): Bounds = Bounds(PackedOffset.x(offset), PackedOffset.y(offset), PackedOffset.x(offset) + PackedSize.width(size), PackedOffset.y(offset) + PackedSize.height(size))

        /**
         * The result is "sha256/" followed by the Base64 text of the SHA-256 digest of the
         * certificate's public key.
         */
        fun getSha256Pin(certificate: X509Certificate): String = "sha256/" + publicKeySha256(certificate).base64()

        /**
         * Only the encoded public key is hashed, not the whole certificate, so a reissued
         * certificate that keeps the same key gives the same digest.
         */
        fun publicKeySha256(certificate: X509Certificate): ByteData {
            val encoded = certificate.publicKey.encoded
            return ByteStringFactory.of(-1234567890, encoded).digest("SHA-256")
        }

        /**
         * Stores owner under a fixed resource key in the view's tags; passing null clears that
         * tag.
         */
        fun setViewTagValue(view: View, owner: ViewOwner?) {
            view.setTag(2131363519, owner)
        }

        fun equalInts(first: Int, second: Int): Boolean = first == second
        /**
         * Combines the display density with the configured font scale and a converter for that
         * scale; when the factory returns null for the scale, a LinearFontScale of the same factor
         * is used instead.
         */
        fun getDensity(context: Context): DensityInfo {
            val fontScale = context.resources.configuration.fontScale
            val converter = FontScaleConverters.forScale(fontScale) ?: LinearFontScale(fontScale)
            return DensityInfo(context.resources.displayMetrics.density, fontScale, converter)
        }

        @Throws(IOException::class)
        fun getImageType(list: ArrayList<*>, stream: InputStream?, arrayPool: ArrayPool): ImageType {
            if (stream == null) {
                return ImageType.UNKNOWN
            }
            var s: InputStream = stream
            // Parsers consume bytes, so the stream must support mark and reset; a stream that
            // doesn't is wrapped in a RecyclableBufferedInputStream that borrows its buffers from
            // arrayPool.
            if (!s.markSupported()) {
                s = RecyclableBufferedInputStream(s, arrayPool)
            }
            // The read limit of 5,242,880 bytes (5 * 1024 * 1024) is how far each parser may read
            // and still be rewound to the mark.
            s.mark(5242880)
            val size = list.size
            for (index in 0 until size) {
                val parser = list[index] as HeaderParser
                val type = try {
                    parser.getType(s)
                } finally {
                    // The reset sits in finally, so the next parser starts from the mark even
                    // after getType throws; the exception itself still propagates and ends the
                    // loop.
                    s.reset()
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageType.UNKNOWN
        }

        /**
         * With reuseExisting set, returns at once when the file or its .wav twin exists, that is,
         * when findExistingAudio gives a non-empty path. Otherwise it passes the prompt as JSON to
         * AppUtils.requestBytes and writes any non-empty reply to fileName, reporting and
         * swallowing exceptions. If the file still doesn't exist, it falls back to generateMusic.
         */
        suspend fun generateAudioFile(context: Context, reuseExisting: Boolean, fileName: String, prompt: String): Any? {
            if (reuseExisting && findExistingAudio(fileName).length > 0) {
                Log.d("GEN_TAG", "Using already existing " + findExistingAudio(fileName))
                return Unit
            }
            try {
                // JSONObject.quote adds the surrounding quotes and escapes the prompt, so a prompt
                // containing quotes, backslashes or newlines still forms valid JSON.
                val bytes = AppUtils.requestBytes("{\"inputs\": " + JSONObject.quote(prompt) + "}")
                // An empty reply writes nothing, so any older file at fileName stays and passes
                // the existence check below.
                if (bytes.size != 0) {
                    FileUtils.writeBytes(File(fileName), bytes)
                }
            } catch (e: Exception) {
                // Failures are only reported; control moves on to the existence check, which
                // decides whether the fallback runs.
                CrashReporter.recordException(e, arrayOf<Array<String>>())
            }
            // A file left from an earlier run also passes this check, even when reuseExisting is
            // false and the request failed.
            if (File(fileName).exists()) {
                return Unit
            }
            val outputPath = CommonUtils.outputPathFor(fileName)
            // The local fallback writes to a path derived from fileName, not to fileName itself.
            // The result is Unit either way, so callers must check for the file themselves.
            generateMusic(context, "agfms.bin", prompt, outputPath, "")
            File(outputPath).exists()
            return Unit
        }

            /**
             * Copies the reader into a string in 8192-char blocks until read returns -1; the
             * reader is not closed, so the caller still owns it.
             */
            fun readAll(reader: Reader): String {
                val stringWriter = StringWriter()
                val buffer = CharArray(8192)
                var read = reader.read(buffer)
                while (read >= 0) {
                    stringWriter.write(buffer, 0, read)
                    read = reader.read(buffer)
                }
                return stringWriter.toString()
            }

        suspend fun generateMusic(
            context: Context,
            modelFile: String,
            prompt: String,
            outputPath: String,
            extraArgs: String
        ): Any? {
            // Suspends until a WebViewRequest built from these arguments completes on the main
            // dispatcher, and returns what it yields.
            return withContext(
                Dispatchers.Main,
                WebViewRequest(context, modelFile, prompt, extraArgs, outputPath, null)
            )
        }
        /**
         * All four edges count as inside: with left 0 and right 10, x = 10 passes.
         */
        fun rectContains(bounds: Bounds, x: Float, y: Float): Boolean {
            return x <= bounds.right && bounds.left <= x && y <= bounds.bottom && bounds.top <= y
        }

        fun getOutroPath(activity: com.at.MainActivity): String = activity.filesDir.toString() + "/outro.flac"

        /**
         * Returns the ListenerHolder stored under a fixed tag key, creating and storing an empty
         * one on first use, so later calls on the same view share one holder. A tag of another
         * type under that key makes the cast throw.
         */
        fun getOrCreateViewState(view: View): ListenerHolder {
            var tag = view.getTag(2131363037) as ListenerHolder?
            if (tag == null) {
                tag = ListenerHolder()
                view.setTag(2131363037, tag)
            }
            return tag
        }
        /**
         * Releases any recorder still held in the shared audioRecord field before building a new
         * one, so this path never leaves two recorders open at once. This method doesn't assign
         * the field; recordAudio stores the result. A builder exception is reported and yields
         * null.
         */
        fun createAudioRecord(): AudioRecord? {
            com.bumptech.glide.c_2.audioRecord?.release()
            return try {
                AudioRecord.Builder().setAudioSource(1).setAudioFormat(AudioFormat.Builder().setChannelMask(16).setEncoding(2).setSampleRate(48000).build()).build()
            } catch (e: Exception) {
                CrashReporter.recordException(e, arrayOf<Array<String>>())
                null
            }
        }
            /**
             * Maps a browser entry to a Track whose urlId is the entry's path and whose title is
             * derived from that path, with an empty artist string.
             */
            fun toTrack(browserItem: BrowserItem): Track {
                 val track = Track()
                 val path = browserItem.path

                track.urlId = path
                track.title = MediaTextUtils.displayName(path)
                track.artist = ""
                return track
            }

        /**
         * Goes through the views DescendantViews yields for view and calls release on each
         * listener's target, from the end of each list to the start. Lookups go through
         * getOrCreateViewState, so a view with no holder gets an empty one attached as a side
         * effect. Any listener that isn't a ReleaseListener makes the cast throw.
         */
        fun releaseViewResources(view: View) {
            val views = IteratorBuilders.iteratorOf(DescendantViews(view, null))
            while (views.hasNext()) {
                val listeners = getOrCreateViewState(views.next() as View).listeners
                for (index in ListIndices.lastIndex(listeners) downTo 0) {
                    (listeners[index] as ReleaseListener).target.release()
                }
            }
        }

        // Bits 8 and 16 of the mask make the name and the priority fall back to their defaults.
        fun startThread(name: String?, priority: Int, block: () -> Unit, mask: Int) {
            var threadName = name
            var threadPriority = priority
            if ((mask and 8) != 0) {
                threadName = null
            }
            if ((mask and 16) != 0) {
                threadPriority = -1
            }
            // A priority is set only when it is positive, so -1 and 0 both leave the thread with
            // the priority it inherits. Priority 5 with mask 0 is applied, while the same call
            // with mask 16 is not. A value above Thread.MAX_PRIORITY makes the setter throw before
            // the thread starts.
            val thread: Thread = BlockThread(block)
            if (threadPriority > 0) {
                thread.priority = threadPriority
            }
            if (threadName != null) {
                thread.name = threadName
            }
            thread.start()
        }

        /**
         * Accepts null, or a response with no network, cache or prior response attached. Otherwise
         * it throws IllegalArgumentException naming the first link found set, checked in that
         * order, with name as the prefix.
         */
        fun requireNoNestedResponses(response: HttpResponse?, name: String) =
            if (response == null) {

            }  else if (response.networkResponse != null) {
                throw IllegalArgumentException(name + ".networkResponse != null")
            } else if (response.cacheResponse != null) {
                throw IllegalArgumentException(name + ".cacheResponse != null")
            } else if (response.priorResponse != null) {
                throw IllegalArgumentException(name + ".priorResponse != null")
            } else
            {

            }

        /**
         * ByteBuffer.wrap shares content without copying, with position 0 and limit content.size,
         * so the channel is built over the whole array.
         */
        fun wrapBytes(content: ByteArray): ByteReadChannel {
            val buffer = ByteBuffer.wrap(content, 0, content.size)
            return ByteReadChannel(buffer)
        }

        /**
         * Runs the same first-non-UNKNOWN search as getImageType, but over a ByteBuffer. After
         * each parser the position goes back to 0, not to the position the buffer had on entry, so
         * the image data must start at index 0.
         */
        @Throws(IOException::class)
        fun getImageTypeFromBuffer(
            list: ArrayList<*>,
            buffer: ByteBuffer?
        ): ImageType {
            if (buffer == null) {
                return ImageType.UNKNOWN
            }
            val size = list.size
            for (index in 0 until size) {
                val parser = list[index] as HeaderParser
                val type = try {
                    parser.getType(buffer)
                } finally {
                    (buffer as Buffer).position(0)
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageType.UNKNOWN
        }

        /**
         * Chooses a serializer from the runtime value. Null gives a nullable TextSerializer. A
         * List or a Set gets a CollectionSerializer over one element serializer, with 0 passed for
         * lists and 2 for sets. A Map gets a KeyValueSerializer built from its keys and its
         * values. Any other value is looked up in the module's contextual serializers, then by
         * class, and ends in SerializerErrors.notRegistered when neither lookup finds one.
         */
        fun serializerForValue(value: Any?, module: SerializerModule) : ValueSerializer {
            val serializer: ValueSerializer
            if (value == null) {
                serializer = PlayerController.nullable(TextSerializer)
            } else if (value is List<*>) {
                val elementSerializer = serializerForCollection(value, module)
                serializer = CollectionSerializer(elementSerializer, 0)
            } else if (value is Array<*>) {
                // An array is not treated as a collection: the result comes from element 0 alone,
                // and the other elements are never checked. An empty array, or one whose first
                // element is null, falls back to a collection of text.
                val first = if (value.size != 0) value[0] else null
                serializer = if (first != null) {
                    serializerForValue(first, module)
                } else {
                    CollectionSerializer(TextSerializer, 0)
                }
            } else if (value is Set<*>) {
                val elementSerializer = serializerForCollection(value, module)
                serializer = CollectionSerializer(elementSerializer, 2)
            } else if (value is Map<*, *>) {
                val keySerializer = serializerForCollection(value.keys, module)
                val valueSerializer = serializerForCollection(value.values, module)
                serializer = KeyValueSerializer(keySerializer, valueSerializer, 1)
            } else {
                val kclass = KClasses.a(value.javaClass)
                // A contextual registration in the module wins over the class's own serializer;
                // EmptyList means no type-argument serializers are passed.
                val contextual = module.getContextual(kclass, EmptyList)
                serializer = contextual ?: CommonUtils.serializerOrNull(kclass) ?: SerializerErrors.notRegistered(kclass)
            }
            return serializer
        }

        /**
         * When progressReopened is set, logs a reopen event and attaches the compose progress
         * screen over the current activity. Otherwise it logs an open event and shows a message
         * dialog whose callback starts MusicGenerationActivity.
         */
        fun openPelriRix(activity: com.at.MainActivity) {
            if (progressReopened) {
                app.util2.AppHelpers.logAnalyticsEvent("musgen_view_progress_reopened", arrayOf<Array<String>>())
                showComposeView(activity)
                return
            }
            app.util2.AppHelpers.logAnalyticsEvent("musgen_opened", arrayOf<Array<String>>())
            val string = activity.getString(2131887113)
            DialogUtils.showMessageDialog(activity, string) { activity.startActivity(Intent(activity, com.at.generation.MusicGenerationActivity::class.java)) }
        }

        /**
         * The PelriRixState is fetched only while viewModel is null, so later calls reuse the
         * first one even when they pass a different activity. Each call adds a new container on
         * top of the activity's existing content.
         */
        fun showComposeView(activity: com.at.MainActivity) {
            if (viewModel == null) {
                viewModel = ModelProvider(activity).get(KClasses.a(PelriRixState::class.java)) as PelriRixState
            }
            val state = viewModel
            if (state != null) {
                val container = ComposeContainer(activity)
                val screen = PelriRixScreen(0, state, container)
                container.setContent { screen() }
                activity.addContentView(container, ViewGroup.LayoutParams(-1, -1))
            }
        }

        /**
         * Tries the Kotlin type first through buildSerializerForType, skipping that when
         * kotlinType.b is empty. Otherwise, or when that returns null, it looks up the runtime
         * class: module contextual, then the class serializer, then notRegistered. That fallback
         * is wrapped nullable when kotlinType is present and kotlinType.b() is true.
         */
        fun serializerFor(module: SerializerModule, typeInfo: TypeInfo): ValueSerializer {
            val kotlinType: TypeRef? = typeInfo.kotlinType
            if (kotlinType != null) {
                val serializer = if (kotlinType.b.isEmpty()) {
                    null
                } else {
                    buildSerializerForType(module, kotlinType, false)
                }
                if (serializer != null) {
                    return serializer
                }
            }
            val kclass = typeInfo.type
            val found = module.getContextual(kclass, EmptyList) ?: CommonUtils.serializerOrNull(kclass) ?: SerializerErrors.notRegistered(kclass)
            return if (kotlinType != null && kotlinType.b()) PlayerController.nullable(found) else found
        }

        /**
         * Resolves the class and nullability of type, collects its type arguments and rejects star
         * projections with IllegalArgumentException. It then checks one of four SerializerCache
         * maps, chosen by nullability and by whether there are type arguments, and returns any hit
         * as stored. On a miss it asks the module for plain classes; for generic types it builds a
         * serializer from the argument serializers, falling back to the module. It returns null
         * when nothing is found.
         */
        fun buildSerializerForType(module: SerializerModule, type: TypeRef, strict: Boolean) : ValueSerializer? {
            val kclass = SerializerErrors.classOf(type)
            val nullable = type.isMarkedNullable()
            val arguments = type.arguments() as Iterable<*>
            val typeArguments = ArrayList<TypeRef>(CollectionUtils.sizeOrDefault(arguments, 10))
            for (projection in arguments) {
                val argumentType = (projection as TypeArgument).type
                if (argumentType == null) {
                    throw IllegalArgumentException("Star projections in type arguments are not allowed, but had " + argumentType)
                }
                typeArguments.add(argumentType)
            }
            // Cached serializers are looked up first, split by nullability and by type arguments.
            val cached: ValueSerializer?
            if (typeArguments.isEmpty()) {
                cached = if (!nullable) {
                    SerializerCache.classCache.get(kclass)
                } else {
                    SerializerCache.nullableClassCache.get(kclass)
                }
            } else {
                val result = if (!nullable) {
                    SerializerCache.parametrizedCache.getParametrized(kclass, typeArguments)
                } else {
                    SerializerCache.nullableParametrizedCache.getParametrized(kclass, typeArguments)
                }
                // A FailureResult from the parametrized cache counts as a miss, so the serializer
                // is built again below instead of the failure being rethrown.
                cached = (if (result is FailureResult) null else result) as ValueSerializer?
            }
            if (cached != null) {
                return cached
            }
            val serializer: ValueSerializer?
            if (typeArguments.isEmpty()) {
                serializer = module.getContextual(kclass, EmptyList)
            } else {
                // When argument serializers can't be built, null is returned at once, so the
                // caller sees no serializer rather than an exception.
                val argumentSerializers = CommonUtils.argumentSerializers(module, typeArguments, strict) ?: return null
                var found = CommonUtils.parametrizedSerializer(kclass, argumentSerializers, TypeArgumentProvider(typeArguments, 14))
                if (found == null) {
                    found = module.getContextual(kclass, argumentSerializers)
                }
                serializer = found
            }
            // Only serializers found on this pass are wrapped for nullable types; cache hits were
            // already returned unchanged above.
            return if (serializer != null) {
                if (nullable) PlayerController.nullable(serializer) else serializer
            } else {
                null
            }
        }

        /**
         * Picks a single element serializer for a collection. Nulls are dropped, a serializer is
         * chosen for each remaining element, and duplicates are removed by descriptor serial name.
         * If more than one name is left, IllegalStateException lists them; if none is left,
         * because the collection is empty or all null, TextSerializer is used. When the chosen
         * serializer isn't nullable and the collection holds a null, it is wrapped nullable.
         */
        fun serializerForCollection(collection: Collection<*>, module: SerializerModule): ValueSerializer {
            val iterable = collection as Iterable<*>
            val elements = ListUtils.filterNotNull(iterable)
            val elementSerializers = ArrayList<ValueSerializer>(CollectionUtils.sizeOrDefault(elements, 10))
            for (element in elements) {
                elementSerializers.add(serializerForValue(element, module))
            }
            val seenNames = HashSet<Any?>()
            val distinctSerializers = ArrayList<ValueSerializer>()
            for (serializer in elementSerializers) {
                // HashSet.add returns false for a name already seen, so the first serializer for
                // each serial name is kept, in encounter order.
                if (seenNames.add(serializer.descriptor.serialName())) {
                    distinctSerializers.add(serializer)
                }
            }
            if (distinctSerializers.size > 1) {
                val builder = StringBuilder("Serializing collections of different element types is not yet supported. Selected serializers: ")
                val names = ArrayList<Any?>(CollectionUtils.sizeOrDefault(distinctSerializers, 10))
                for (serializer in distinctSerializers) {
                    names.add(serializer.descriptor.serialName())
                }
                throw IllegalStateException(builder.append(names).toString())
            }
            var serializer = ListUtils.singleOrNull(distinctSerializers) as ValueSerializer?
            if (serializer == null) {
                serializer = TextSerializer
            }
            if (serializer.descriptor.isNullable()) {
                return serializer
            }
            // The isEmpty guard only skips the scan; any collection holding a null reaches the
            // nullable wrap, so one null in a list of strings wraps the whole element serializer.
            if (iterable !is Collection<*> || !iterable.isEmpty()) {
                for (element in iterable) {
                    if (element == null) {
                        return PlayerController.nullable(serializer)
                    }
                }
            }
            return serializer
        }
        fun getCoverArtPath(activity: com.at.MainActivity): String = activity.filesDir.toString() + "/coverart.webp"
        /**
         * Returns a copy of response whose body is a StrippedBody carrying only the original
         * content type and length. The original body is neither read nor closed here.
         */
        fun withBodyMetadata(response: HttpResponse): HttpResponse {
            val builder: ResponseBuilder = response.newBuilder()
            val body = response.body
            builder.body(StrippedBody(body.contentType(), body.contentLength()))
            return builder.build()
        }

        fun getIntroPath(activity: com.at.MainActivity): String = activity.filesDir.toString() + "/intro.flac"

        /**
         * Returns path if that file exists, else the path with ".flac" replaced by ".wav" if that
         * file exists, else the empty string. With "/x/intro.flac" missing and "/x/intro.wav"
         * present, the result is "/x/intro.wav". Callers test for an empty result, as
         * generateAudioFile does with length > 0.
         */
        fun findExistingAudio(path: String): String {
            var result = path
            if (!File(result).exists()) {
                result = if (File(ReplaceUtils.replace(result, ".flac", ".wav", false)).exists()) {
                    ReplaceUtils.replace(result, ".flac", ".wav", false)
                } else {
                    ""
                }
            }
            return result
        }

        @Throws(IOException::class)
        fun getImageOrientation(
            list: ArrayList<*>,
            stream: InputStream?,
            arrayPool: ArrayPool
        ): Int {
            var orientation = -1
            if (stream == null) {
                return -1
            }
            var s: InputStream = stream
            if (!s.markSupported()) {
                s = RecyclableBufferedInputStream(s, arrayPool)
            }
            s.mark(5242880)
            val size = list.size
            for (index in 0 until size) {
                val parser = list[index] as HeaderParser
                val found = try {
                    parser.getOrientation(s, arrayPool)
                } finally {
                    s.reset()
                }
                if (found != -1) {
                    orientation = found
                    break
                }
            }
            return orientation
        }

        /**
         * Posts notification id 10, built with the "fcm_new_playlists" channel id, that reopens
         * MainActivity with open_local_music set. When the cover art file exists, it is loaded at
         * original size and used as the large icon and a picture style. Glide's future target
         * blocks in get() and rejects calls on the main thread, so this must run off the main
         * thread.
         */
        fun showPlaylistNotification(activity: com.at.MainActivity, coverArtFilePath: String) {
            val intent = Intent(activity, com.at.MainActivity::class.java)

            // With CLEAR_TOP, an existing MainActivity is brought forward and the activities above
            // it are closed; the open_local_music extra travels with the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("open_local_music", true)

            val pendingIntent = PendingIntent.getActivity(activity, 0, intent, 1140850688)
            val defaultUri = RingtoneManager.getDefaultUri(2)
            // The cast allows null, and each use below is null-guarded, so without the service the
            // notification is built but never posted.
            val systemService = activity.getSystemService("notification") as NotificationManager?

            val builder = NotificationBuilder(activity, "fcm_new_playlists")
            builder.visibility = 1
            builder.notification.icon = 2131231725

            builder.color = -174560

            // This is action index 0, which compactActions = [0] shows in the compact view.
            builder.addAction(2131231390, "Play", pendingIntent)

            val mediaStyle = CompactMediaStyle()
            mediaStyle.compactActions = intArrayOf(0)
            builder.setStyle(mediaStyle)

            builder.contentTitle = NotificationBuilder.limitLength(activity.getString(2131887119))
            builder.setFlag(16, true)
            builder.contentText = NotificationBuilder.limitLength(activity.getString(2131887120))

            builder.setSound(defaultUri)
            builder.contentIntent = pendingIntent

            builder.priority = 2

            // When the bitmap loads, setStyle is called again below and the picture style replaces
            // the media style; on any failure the media style stays.
            if (File(coverArtFilePath).exists()) {
                val request = com.bumptech.glide.Glide.with(activity)
                    .asBitmap().load(coverArtFilePath)

                val target = RequestFutureTarget<Bitmap>(
                    Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL
                )
                // The future target serves as both listener and target, so get() below waits until
                // the load completes or fails.
                request.addListener(target).into(target)

                val bitmap = try {
                    // Any exception, including interruption or a failed load, yields null, and the
                    // notification goes out without an image.
                    target.get() as Bitmap?
                } catch (e: Exception) {
                    null
                }
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap)

                    val pictureStyle = PictureStyle()
                    val compat = IconCompat.createWithBitmap(bitmap)

                    pictureStyle.picture = compat
                    builder.setStyle(pictureStyle)
                }
                com.bumptech.glide.Glide.with(activity)
                    .clear(target)
            }
            // createNotificationChannel with an id that already exists doesn't fail, so this runs
            // on every call on devices that support channels.
            if (SdkChecks.supportsChannels()) {
                notifications.Channels.prepare()
                val channel = notifications.Channels.create()
                ChannelConfig.configureLights(channel)
                ChannelConfig.configureVibration(channel)
                ChannelConfig.configureBadge(channel)

                if (systemService != null) {
                    systemService.createNotificationChannel(channel)
                }
            }

            val notification = builder.build()
            // The flag is OR-ed onto the built notification, so flags the builder already set are
            // kept.
            notification.flags = notification.flags or 0x10
            notification.defaults = -1

            systemService?.notify(10, notification)
        }

        /**
         * Starts from a ParsedPromptOutput built with s, s1, s2 and letter and null for the other
         * fields, then scans the trimmed output for lines of the form number, then quoted text.
         * Each number from 0 to 12 fills one field with the quoted text through copyWith; a later
         * line with the same number overwrites an earlier one, because each copy starts from the
         * previous result. Lines without a match and numbers above 12 are ignored, and only the
         * text for number 10 is trimmed.
         */
        fun parseGenerationOutput(
            output: String,
            s: String?,
            s1: String?,
            s2: String?,
            letter: String
        ): ParsedPromptOutput {
            var parsedPromptOutput = ParsedPromptOutput(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                s,
                s1,
                s2,
                letter,
                16383
            )
            // The iterator from StringUtils3 is drained into a list, using the shared empty list
            // for no items and a singleton list for one.
            val lines = StringUtils3(StringUtils.trim(output).toString())
            val lineList: List<*> = if (!lines.hasNext()) {
                EmptyList
            } else {
                val first = lines.next()
                if (lines.hasNext()) {
                    val arrayList = ArrayList<Any?>()
                    arrayList.add(first)
                    while (lines.hasNext()) {
                        arrayList.add(lines.next())
                    }
                    arrayList
                } else {
                    SingletonLists.listOf(first)
                }
            }
            // find() is used rather than matches(), so text may come before the number: for Verse
            // 1: 3 "x", the first try at 1 fails at the colon and group 1 ends up as 3. Group 2 is
            // greedy, so for 2 "a" "b" it captures a" "b, from the first quote to the last.
            val pattern = Pattern.compile("(\\d+)\\s*\"(.*)\"")
            val it = lineList.iterator()
            while (it.hasNext()) {
                val matcher = pattern.matcher(StringUtils.trim(it.next() as String).toString())
                if (matcher.find()) {
                    val group = matcher.group(1)
                    val group2 = matcher.group(2)
                    if (group != null) {
                        // Matching is on the exact digit string, so 03 fits no branch and that
                        // line is ignored.
                        when (group) {
                            "0"  -> parsedPromptOutput = ParsedPromptOutput.copyWith(
                                parsedPromptOutput,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                group2,
                                258047
                            )
                            "1"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, group2, null, null, null, null, null, null, null, null, null, null, null, null, 262142)
                            "2"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, group2, null, null, null, null, null, null, null, null, null, 262135)
                            "3"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, null, group2, null, null, null, null, null, null, null, null, 262127)
                            "4"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, null, null, group2, null, null, null, null, null, null, null, 262111)
                            "5"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, null, null, null, group2, null, null, null, null, null, null, 262079)
                            "6"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, null, null, null, null, group2, null, null, null, null, null, 262015)
                            "7"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, null, null, null, null, null, group2, null, null, null, null, 261887)
                            "8"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, null, null, null, null, null, null, group2, null, null, null, 261631)
                            "9"  -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, null, null, null, null, null, null, null, null, group2, null, null, 261119)
                            "10" -> parsedPromptOutput = ParsedPromptOutput.copyWith(
                                parsedPromptOutput,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                StringUtils.trim(group2!!).toString(),
                                null,
                                260095
                            )
                            "11" -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, null, group2, null, null, null, null, null, null, null, null, null, null, 262139)
                            "12" -> parsedPromptOutput =
                                ParsedPromptOutput.copyWith(parsedPromptOutput, null, group2, null, null, null, null, null, null, null, null, null, null, null, 262141)
                        }
                    }
                }
            }
            return parsedPromptOutput
        }
    }

    /**
     * Both StateListener callbacks do nothing here; subclasses may override them.
     */
    override fun onStart() {}

    override fun onStop() {}

    /**
     * Subclasses must supply all five of these operations on waiters, threads, listeners and
     * future values; this class has no implementation for any of them.
     */
    abstract fun putNext(waiter: Waiter?, next: Waiter?)

    abstract fun putThread(waiter: Waiter?, thread: Thread?)

    abstract fun casListeners(future: FutureBase?, expect: Listener?, update: Listener?): Boolean

    abstract fun casValue(future: FutureBase?, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: FutureBase?, expect: Waiter?, update: Waiter?): Boolean
}
