/*
 * Gathers static helpers used across the app. They read and write a track's two UTF-8 metadata
 * text files, where the details file holds one "key = value" per line and readDetails reads it
 * back by line position. They render a Ktor URLBuilder as text (appendTo builds on authority and
 * encodedPath), decode and encode through charsets over chunked buffers, and drive a Compose
 * Composer by hand to draw a painter or hold LiveData as state. A view tag lets a view find its
 * owner by walking up its parents. Subclasses must supply five abstract operations that link,
 * assign and swap values.
 */
package app.util3

import androidx.compose.runtime.MutableState
import R.d_2
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import androidx.lifecycle.LiveData
import com.at.BaseApplication
import com.at.components.options.Options
import androidx.compose.ui.Modifier
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import java.util.Calendar
import kotlinx.coroutines.channels.SendChannel
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.ui.graphics.Shape
import app.lantenix.ParsedPromptOutput as WavDetails
import androidx.compose.ui.graphics.painter.Painter
import io.ktor.http.URLBuilder
import sa.C_2
import sa.E_2
import z.N_2
import z.O_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.ktor.util.StringValues
import kotlinx.coroutines.runBlocking

abstract class AppUtils {
    companion object {
        @JvmField
        var context: Context? = null

        /**
         * Needs at least 16 lines, because index 15 is read unconditionally; a shorter file throws
         * IndexOutOfBoundsException. Every value is taken by position, not by key, so line N
         * always fills the same field whatever key it carries. language and letter are always
         * returned empty.
         */
        @JvmStatic
        fun readDetails(detailsFile: String): WavDetails {
            val details =
                File(detailsFile).readLines(charset = Charset.forName("UTF-8"))
            // The first line holds the title and model. "title = Song (v2)" becomes "Song (v2)",
            // which splits at the first "(" into "Song" and "v2". "A (b) (c)" gives title "A" and
            // model "b) (c". Without both parentheses, the whole text is the title and the model
            // is "".
            val (title, model) =
                details[0].parseDetail().let {
                    if (it.contains("(") && it.contains(")")) {
                        val parts = it.split("(", limit = 2)
                        val title = parts[0].trim()
                        val model = parts[1].removeSuffix(")").trim()
                        title to model
                    } else {
                        it to ""
                    }
                }

            return WavDetails(
                title = title,
                genre = details[1].parseDetail(),
                prompt = details[2].parseDetail(),
                coverArtPrompt = details[3].parseDetail(),
                coverArtNoLabelPrompt = details[4].parseDetail(),
                sfx = details[5].parseDetail(),
                vocals = details[6].parseDetail(),
                vocalsStructured = details[7].parseDetail(),
                description = details[8].parseDetail(),
                keywords = details[9].parseDetail(),
                codeName = details[10].parseDetail(),
                bpm = details[11].parseDetail(),
                genreInput = details[12].parseDetail(),
                promptInput = details[13].parseDetail(),
                mood = details[14].parseDetail(),
                planConfig = details[15].parseDetail(),
                model = model,
                language = "",
                letter = "",
            )
        }

        /**
         * Keeps the text after the first "=" and trims it: "bpm = 120" gives "120", and "a = b =
         * c" gives "b = c". substringAfter returns the whole string when there is no "=", so a
         * line without a key is returned trimmed, not dropped.
         */
        @JvmStatic
        fun String.parseDetail(): String =
            substringAfter("=")
                .trim()

        /**
         * Stores owner under recording_id_tag. findOwner reads that same tag back while walking up
         * from a descendant view.
         */
        @JvmStatic
        fun View.setOwnerTag(owner: B3.g_2) {
            setTag(com.at.R.id.recording_id_tag, owner)
        }

        /**
         * A blank value clears the segments, so encodedPath yields "". A plain split keeps empty
         * pieces, so "/a/b" becomes ["", "a", "b"], which encodedPath joins back to "/a/b".
         */
        @JvmStatic
        fun URLBuilder.setPathSegments(value: String) {
            encodedPathSegments =
                when {
                    value.isBlank() -> emptyList()
                    value == "/" -> C_2.a
                    else -> value.split('/').toMutableList()
                }
        }

        @JvmStatic
        fun Throwable.stackTraceToString(): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            // printStackTrace writes the trace and its cause and suppressed chains into the
            // writer.
            printStackTrace(pw)
            // The flush pushes any buffered text into sw before it is read.
            pw.flush()
            return sw.toString()
        }

        /** Offers [element] without suspending and falls back to a blocking send when the channel refuses it. */
        @JvmStatic
        fun <E> SendChannel<E>.sendBlocking(element: E) {
            // trySend returns at once. Only on failure, such as a full buffer or a closed channel,
            // does runBlocking block the calling thread until send completes. send on a closed
            // channel throws, so that case ends in an exception.
            val result = trySend(element)
            if (result.isFailure) {
                runBlocking(EmptyCoroutineContext) { send(element) }
            }
        }

        /** Draws [painter] inside an empty layout node, driving the composer directly. */
        @JvmStatic
        @OptIn(androidx.compose.runtime.InternalComposeApi::class)
        fun DrawPainterApply(
            painter: Painter,
            contentDescription: String?,
            modifier: Modifier?,
            alignment: Alignment?,
            contentScale: ContentScale?,
            alpha: Float,
            composer: Composer,
            changed: Int,
            defaults: Int,
        ) {
            // This group must be closed by endRestartGroup below on both the skip path and the
            // compose path. Its returned scope is how recomposition calls this function again.
            composer.startRestartGroup(1142754848)
            // Each parameter owns a 3-bit slot in dirty. Within the slot, 4 means changed and 2
            // means unchanged, and a slot already filled in changed is taken as it is. With
            // changed = 0 and a new painter instance, dirty becomes 4.
            var dirty =
                if ((changed and 6) == 0) {
                    (if (composer.changedInstance(painter)) 4 else 2) or changed
                } else {
                    changed
                }
            if ((changed and 0x30) == 0) {
                // The contentDescription slot is mask 0x30: 32 when changed, 16 when equal to the
                // remembered value.
                dirty = dirty or if (composer.changed(contentDescription)) 32 else 16
            }
            // Bits 4, 8, 0x10, 0x20 and 0x40 of defaults mark modifier, alignment, contentScale,
            // alpha and the trailing null argument as omitted. An omitted argument gets both low
            // slot bits, for example 0x180, instead of being compared.
            val modifierDefault = defaults and 4
            var resolvedModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or if (composer.changed(modifier)) 256 else 128
            }
            val alignmentDefault = defaults and 8
            var resolvedAlignment = alignment
            if (alignmentDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composer.changed(alignment)) 2048 else 1024
            }
            val contentScaleDefault = defaults and 0x10
            var resolvedContentScale = contentScale
            if (contentScaleDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composer.changed(contentScale)) 16384 else 8192
            }
            val alphaDefault = defaults and 0x20
            var resolvedAlpha = alpha
            if (alphaDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((changed and 0x30000) == 0) {
                dirty = dirty or if (composer.changed(alpha)) 131072 else 65536
            }
            if ((defaults and 0x40) != 0) {
                dirty = dirty or 0x180000
            } else if ((changed and 0x180000) == 0) {
                dirty = dirty or if (composer.changed(null)) 1048576 else 524288
            }
            // Skips only when bit 0 of dirty is clear, every 3-bit parameter slot starting at bit
            // 1 has its lowest bit set, and composer.skipping agrees. 0x92492 is exactly those slot
            // bits, so a slot filled by a default (both lower bits, e.g. 0x180) also passes.
            if ((dirty and 0x92493) == 599186 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Defaults are substituted only on the compose path: Modifier, Alignment.Center,
                // ContentScale.Fit and 1.0f. After a skip, the values as passed go to the restart
                // scope.
                if (modifierDefault != 0) {
                    resolvedModifier = Modifier
                }
                if (alignmentDefault != 0) {
                    resolvedAlignment = Alignment.Center
                }
                if (contentScaleDefault != 0) {
                    resolvedContentScale = ContentScale.Fit
                }
                if (alphaDefault != 0) {
                    resolvedAlpha = 1.0f
                }
                // Starts as the empty Modifier, so a null description adds no semantics node.
                var semantics: Modifier = Modifier
                if (contentDescription != null) {
                    // Both branches open a replace group under their own key and close it. Keep
                    // that pairing and the distinct keys when editing either branch.
                    composer.startReplaceGroup(1040258775)
                    // 32 is the value written when composer.changed(contentDescription) returned true.
                    // The cached block is rebuilt then, or when the slot still holds Composer.Empty.
                    val descriptionChanged = (dirty and 0x70) == 32
                    // Reads the next slot inside the replace group. Keeping the read inside the
                    // group keeps slot positions stable when the description switches between null
                    // and non-null.
                    var block = composer.rememberedValue()
                    if (descriptionChanged || block === Composer.Empty) {
                        block = K0.j_2(contentDescription, 4)
                        composer.updateRememberedValue(block)
                    }
                    // The cached value must be a (SemanticsPropertyReceiver) -> Unit; anything
                    // else fails here with ClassCastException.
                    semantics = semantics.semantics(properties = block as (SemanticsPropertyReceiver) -> Unit)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1040398089)
                    composer.endReplaceGroup()
                }
                // Order of the chain: the caller's modifier, then semantics, then a clipping
                // graphics layer, then paint with sizeToIntrinsics true and no colour filter. The
                // !! casts throw NullPointerException if a non-defaulted modifier, alignment or
                // contentScale was passed as null.
                val layoutModifier =
                    resolvedModifier!!.then(semantics).layer().paint(
                        painter,
                        true,
                        resolvedAlignment!!,
                        resolvedContentScale!!,
                        resolvedAlpha,
                        null,
                    )
                val measurePolicy = N_2.a
                // The key hash and composition locals are captured before the node opens, then
                // stored on it below.
                val compositeKeyHash = composer.compoundKeyHash
                // Resolves composed modifiers in the chain against the current composition before
                // the result is set on the node.
                val materializedModifier = composer.materialize(layoutModifier)
                val localMap = composer.currentCompositionLocalMap
                val factory = D0.i.b
                // startReusableNode must be matched by endNode. While inserting, a new node is
                // built from factory; otherwise the existing node is reused and only updated.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                d_2.G(composer, D0.i.e, measurePolicy)
                d_2.G(composer, D0.i.d, localMap)
                d_2.G(composer, D0.i.c, materializedModifier)
                val hashSetter = D0.i.f
                // The hash is written on first insertion (composer.inserting) or when the stored value
                // differs from composer.compoundKeyHash.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    A.d_2.y(compositeKeyHash, composer, compositeKeyHash, hashSetter)
                }
                composer.endNode()
            }
            // endRestartGroup returns null when nothing read in the group can invalidate it.
            // Otherwise the scope stores an O_2 built from the resolved arguments and the original
            // changed and defaults masks, to run on recomposition.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(
                    O_2(
                        painter,
                        contentDescription,
                        resolvedModifier,
                        resolvedAlignment,
                        resolvedContentScale,
                        resolvedAlpha,
                        changed,
                        defaults,
                    )
                )
            }
        }

        @JvmStatic
        fun URLBuilder.appendTo(block: StringBuilder) {
            block.append(protocol.name)
            when (protocol.name) {
                "file" -> {
                    val host = host
                    val path = encodedPath()
                    block.append("://")
                    block.append(host)
                    // Adds the missing separator between host and a relative path.
                    if (!path.startsWith('/')) block.append('/')
                    block.append(path)
                }
                "mailto" -> {
                    // The user info is built the same way as in authority(), but the port is never
                    // written for mailto.
                    val userInfo = StringBuilder()
                    val user = encodedUser
                    val password = encodedPassword
                    if (user != null) {
                        userInfo.append(user)
                        if (password != null) {
                            userInfo.append(':')
                            userInfo.append(password)
                        }
                        userInfo.append("@")
                    }
                    val host = host
                    block.append(":")
                    block.append(userInfo.toString())
                    block.append(host)
                }
                else -> {
                    block.append("://")
                    // authority() leaves out the port when it is 0 or the protocol default.
                    block.append(authority())

                    val rawPath = encodedPath()
                    val query = encodedParameters
                    val trailingQuery = trailingQuery

                    if (!rawPath.isBlank() && !rawPath.startsWith("/")) block.append('/')

                    block.append(rawPath)

                    // When trailingQuery is set, "?" is written even for an empty query.
                    if (!query.isEmpty() || trailingQuery) {
                        block.append("?")
                    }

                    // A name with no values yields one pair with a null value. A name with ["1",
                    // "2"] yields two pairs. E_2.e turns each pair into text, and the pieces are
                    // joined with "&".
                    query.entries()
                        .flatMap { (name, values) ->
                            if (values.isEmpty()) {
                                listOf(Pair(name, null))
                            } else {
                                values.map { value ->
                                    Pair(name, value)
                                }
                            }
                        }.joinTo(buffer = block, separator = "&", transform = E_2.e)

                    // An empty fragment writes no "#".
                    if (encodedFragment.length > 0) {
                        block.append('#')
                        block.append(encodedFragment)
                    }
                }
            }
        }

        /**
         * Adding a throwable to itself is skipped, because addSuppressed throws
         * IllegalArgumentException for self-suppression.
         */
        @JvmStatic
        fun Throwable.suppressedCompat(exception: Throwable) {
            if (this !== exception) {
                val version = Sa.a_2.a
                // When version is below 19, the call goes through Ra.a_2.a, and nothing happens if
                // that is null. When version is null or 19 and above, the call goes to
                // addSuppressed.
                if (version != null && version < 19) {
                    Ra.a_2.a?.invoke(this, exception)
                } else {
                    addSuppressed(exception)
                }
            }
        }

        /**
         * A null handler gives null without creating a proxy. type must be an interface, or
         * Proxy.newProxyInstance throws IllegalArgumentException. The proxy implements only that
         * one interface and is defined in AppUtils's class loader.
         */
        @JvmStatic
        fun <T> newProxy(
            type: Class<T>,
            handler: InvocationHandler?,
        ): T? {
            if (handler == null) {
                return null
            }
            return type.cast(
                Proxy.newProxyInstance(
                    AppUtils::class.java.classLoader,
                    arrayOf<Class<*>>(type),
                    handler,
                ),
            )
        }

        @JvmStatic
        fun Modifier.layerWith(value: Shape): Modifier =
            graphicsLayer(shape = value, clip = true)

        @JvmStatic
        fun Modifier.layer(): Modifier =
            graphicsLayer(clip = true)

        /**
         * Orders null before any value. The same reference, including both null, gives 0;
         * compareValues(null, 3) gives -1 and compareValues(3, null) gives 1.
         */
        @JvmStatic
        fun <T : Comparable<T>> compareValues(
            a: T?,
            b: T?,
        ): Int {
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            return a.compareTo(b)
        }

        /**
         * Overwrites both files in UTF-8. The year comes from Calendar at call time in the default
         * time zone. A non-empty model is written as "Title (model)", the form readDetails splits
         * back into title and model.
         */
        @JvmStatic
        fun writeMetadataFiles(
            wavDetails: WavDetails,
            descriptionFile: String,
            detailsFile: String,
        ) {
            val keywords = wavDetails.keywords
            val sfx = wavDetails.sfx
            val prompt = wavDetails.prompt
            val description = wavDetails.description
            val model = wavDetails.model
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)

            // Description file
            File(descriptionFile).bufferedWriter(charset = Charset.forName("UTF-8")).use { writer ->
                val rawTitle = wavDetails.title
                if (model.isNotEmpty()) {
                    writer.write("$rawTitle ($model)\n")
                } else {
                    writer.write("$rawTitle\n")
                }

                writer.write("\n")
                writer.write("$description\n")
                writer.write("\n")
                writer.write("$prompt\n")
                writer.write("$sfx\n")
                writer.write("\n")
                writer.write("$keywords\n")
                writer.write("\n")
                writer.write("Created by Tune Studio\n")
                writer.write("https://www.tunestudio.example\n\n")
                writer.write("Copyright \u00a9 $currentYear Example Corp.\n")
            }

            // Details file, one "key = value" line per field
            File(detailsFile).bufferedWriter(charset = Charset.forName("UTF-8")).use { writer ->
                val rawTitle = wavDetails.title
                val titleLine =
                    if (model.isNotEmpty()) {
                        "title = $rawTitle ($model)"
                    } else {
                        "title = $rawTitle"
                    }
                writer.write(titleLine + "\n")
                StringBuilder().append(titleLine).append("\n")
                // readDetails maps values purely by line index, so inserting, removing or
                // reordering entries here shifts which field every later line fills when the file
                // is read back.
                val formattedDetails =
                    listOf(
                        "genre = ${wavDetails.genre}",
                        "prompt = $prompt",
                        "coverArtPrompt = ${wavDetails.coverArtPrompt}",
                        "coverArtNoLabelPrompt = ${wavDetails.coverArtNoLabelPrompt}",
                        "sfx = $sfx",
                        "vocals = ${wavDetails.vocals}",
                        "vocalsStructured = ${wavDetails.vocalsStructured}",
                        "description = $description",
                        "keywords = $keywords",
                        "codeName = ${wavDetails.codeName}",
                        "bpm = ${wavDetails.bpm}",
                        "genreInput = ${wavDetails.genreInput}",
                        "promptInput = ${wavDetails.promptInput}",
                        "",
                        "Created by Tune Studio",
                        "https://www.tunestudio.example",
                        "",
                        "Copyright \u00a9 $currentYear Example Corp.",
                    )

                formattedDetails.forEach { line ->
                    writer.write(line + "\n")
                    StringBuilder().append(line).append("\n")
                }
            }
        }

        /**
         * Decodes all of [input] chunk by chunk into a string, then flushes the decoder.
         */
        @JvmStatic
        fun CharsetDecoder.decode(input: Ea.f_2): String {
            // Presizes the builder. An Ea.d_2 input uses l() as it is; other inputs use at least
            // 16. The value is capped at Int.MAX_VALUE before the Int conversion.
            val capacity =
                Math.min(
                    Int.MAX_VALUE.toLong(),
                    if (input is Ea.d_2) input.l() else Math.max(input.l(), 16L),
                ).toInt()
            val builder = StringBuilder(capacity)
            val buffer = CharBuffer.allocate(8192)
            var copied = 0
            // A null first chunk means no bytes are available, so the loop is skipped and only the
            // final flush runs.
            val first = Fa.c_2.d(input, 1)
            if (first != null) {
                var current: Fa.b_2 = first
                var size = 1
                var nextSize = 1
                var decoded = 0
                while (true) {
                    val remaining =
                        try {
                            val end = current.c
                            val start = current.b
                            var available = end - start
                            // A chunk is decoded only when it holds at least size bytes. Otherwise
                            // the selection below fetches a chunk of that size.
                            if (available >= size) {
                                // Output is capped at Int.MAX_VALUE characters. With no room left,
                                // size becomes 0, which ends the loop.
                                val left = Int.MAX_VALUE - decoded
                                if (left == 0) {
                                    size = 0
                                } else {
                                    val source = J3.b_2.D(current.a, start, available)
                                    buffer.clear()
                                    if (left < 8192) {
                                        buffer.limit(left)
                                    }
                                    // endOfInput is false, so bytes of a character split across
                                    // chunks stay in the source instead of being reported as
                                    // malformed.
                                    val result = decode(source, buffer, false)
                                    buffer.flip()
                                    decoded += buffer.remaining()
                                    builder.append(buffer)
                                    if (result.isMalformed || result.isUnmappable) {
                                        // Malformed or unmappable input is passed to Da.a_2.e
                                        // along with the result.
                                        Da.a_2.e(result)
                                    }
                                    // An underflow that leaves bytes behind means an incomplete
                                    // character at the chunk end, so the next request asks for one
                                    // more byte. A successful step resets the request to 1.
                                    nextSize =
                                        if (result.isUnderflow && source.hasRemaining()) nextSize + 1 else 1
                                    if (source.limit() != available) {
                                        throw IllegalStateException("Buffer's limit change is not allowed")
                                    }
                                    // Moves the chunk's read position past the bytes the decoder
                                    // consumed.
                                    current.c(source.position())
                                    size = nextSize
                                }
                                available = current.c - current.b
                            }
                            available
                        } catch (throwable: Throwable) {
                            // Hands the current chunk back to the input before rethrowing, so it
                            // is not held after a failure.
                            Fa.c_2.a(input, current)
                            throw throwable
                        }
                    val next: Fa.b_2? =
                        when {
                            // An emptied chunk is exchanged for the next one. A chunk with enough
                            // bytes for size, which also passes the f and e check, is kept.
                            // Otherwise it is handed back and at least size bytes are requested.
                            remaining == 0 -> Fa.c_2.e(input, current)
                            remaining >= size && current.f - current.e >= 8 -> current
                            else -> {
                                Fa.c_2.a(input, current)
                                Fa.c_2.d(input, size)
                            }
                        }
                    if (next != null) {
                        current = next
                        if (size > 0) {
                            continue
                        }
                        // With size 0 the output limit was reached, so the chunk is handed back
                        // and decoding stops.
                        Fa.c_2.a(input, current)
                    }
                    copied = decoded
                    break
                }
            }
            do {
                buffer.clear()
                val left = Int.MAX_VALUE - copied
                if (left == 0) {
                    break
                }
                if (left < 8192) {
                    buffer.limit(left)
                }
                // The final call with endOfInput true flushes the decoder state. It repeats while
                // the 8192-char buffer overflows, still bounded by the Int.MAX_VALUE character
                // limit.
                val result = decode(Da.a_2.b, buffer, true)
                buffer.flip()
                copied += buffer.remaining()
                builder.append(buffer)
                if (result.isUnmappable || result.isMalformed) {
                    Da.a_2.e(result)
                }
            } while (result.isOverflow)
            return builder.toString()
        }

        @JvmStatic
        fun CharsetEncoder.encodeToBytes(
            input: String,
            fromIndex: Int,
            toIndex: Int,
        ): Ea.d_2 {
            // On failure the partially filled destination is closed before rethrowing. On success
            // h() produces the result.
            val destination = Ea.c_2()
            try {
                encodeToImpl(destination, input, fromIndex, toIndex)
                return destination.h()
            } catch (throwable: Throwable) {
                destination.close()
                throw throwable
            }
        }

        /**
         * Encodes the characters of [input] from [fromIndex] to [toIndex] into [destination],
         * then flushes the encoder.
         */
        @JvmStatic
        fun CharsetEncoder.encodeToImpl(
            destination: Ea.c_2,
            input: CharSequence,
            fromIndex: Int,
            toIndex: Int,
        ) {
            // An empty or inverted range returns at once without writing anything, not even the
            // flush.
            if (fromIndex >= toIndex) return

            var dst = Fa.c_2.f(destination, 1, null)
            var src = fromIndex

            try {
                while (true) {
                    // Da.a_2.b returns how many characters it consumed into dst. A negative count
                    // fails the check with IllegalStateException.
                    val result = Da.a_2.b(this, input, src, toIndex, dst)
                    check(result >= 0)
                    src += result

                    // Input finished gives 0, which stops the loop. No progress gives 8, which
                    // asks for a buffer with room for 8 bytes. Any progress asks for 1 more byte
                    // of room.
                    val size =
                        when {
                            src >= toIndex -> 0
                            result == 0 -> 8
                            else -> 1
                        }
                    if (size <= 0) break

                    dst = Fa.c_2.f(destination, size, dst)
                }
            } finally {
                // destination.d() runs even when encoding throws, and runs again after the flush
                // loop.
                destination.d()
            }

            var tail = Fa.c_2.f(destination, 1, null)
            var size = 1
            try {
                while (true) {
                    // The flush step is repeated with a fresh tail buffer until Da.a_2.a reports
                    // true.
                    size = if (Da.a_2.a(this, tail)) 0 else size + 1
                    if (size <= 0) return
                    tail = Fa.c_2.f(destination, 1, tail)
                }
            } finally {
                destination.d()
            }
        }

        @JvmStatic
        fun intEquals(
            first: Int,
            second: Int,
        ): Boolean = first == second

        @JvmStatic
        fun valuesEqual(
            first: Int,
            second: Int,
        ): Boolean = first == second

        @JvmStatic
        fun areEqual(
            first: Int,
            second: Int,
        ): Boolean = first == second

        @JvmStatic
        fun forEach(
            map: StringValues,
            action: (key: String, value: List<String>) -> Unit,
        ) {
            // Each key is visited once, with its full list of values.
            for ((key, value) in map.entries()) {
                action(key, value)
            }
        }

        @JvmStatic
        fun View.findOwner(): B3.g_2? =
            generateSequence(this) { it.parent as? View }.mapNotNull { it.getTag(com.at.R.id.recording_id_tag) as? B3.g_2 }.firstOrNull()

        /**
         * Follows ba.b_2 holders through a() until it reaches a ba.a_2, which is cast to type.
         * cast throws ClassCastException if that holder is not a T. Any other holder type throws
         * IllegalStateException naming both accepted types.
         */
        @JvmStatic
        fun <T> checkComponent(
            type: Class<T>,
            holder: Any,
        ): T {
            if (holder is ba.a_2) {
                return type.cast(holder)
            }
            if (holder !is ba.b_2) {
                throw IllegalStateException(
                    "Given component holder ${holder.javaClass} does not implement ${ba.a_2::class.java} or ${ba.b_2::class.java}",
                )
            }
            return checkComponent(type, holder.a())
        }

        @JvmStatic
        fun URLBuilder.authority(): String {
            val builder = StringBuilder()
            // A user without a password gives "u@". A password without a user is dropped.
            val userInfo = StringBuilder()
            val user = encodedUser
            val password = encodedPassword
            if (user != null) {
                userInfo.append(user)
                if (password != null) {
                    userInfo.append(':')
                    userInfo.append(password)
                }
                userInfo.append("@")
            }
            builder.append(userInfo.toString())
            builder.append(host)
            val port = port
            // The port is left out when it is 0 or the default port. User "u", password "p", host "h"
            // and port 8080 give "u:p@h:8080".
            if (port != 0 && port != protocol.defaultPort) {
                builder.append(":")
                builder.append(port.toString())
            }
            return builder.toString()
        }

        @JvmStatic
        fun URLBuilder.encodedPath(): String {
            val segments = encodedPathSegments
            return when {
                segments.isEmpty() -> ""
                segments.size == 1 -> if (segments.first().isEmpty()) "/" else segments.first()
                else -> segments.joinToString("/")
            }
        }

        @JvmStatic
        fun maxOf(
            a: Int,
            vararg b: Int,
        ): Int {
            var result = a
            for (element in b) {
                result = Math.max(result, element)
            }
            return result
        }

        /** Holds the current value of [liveData] as state, observing it while the lifecycle owner is active. */
        @JvmStatic
        @OptIn(androidx.compose.runtime.InternalComposeApi::class)
        fun liveDataState(
            liveData: LiveData<Any?>,
            initial: Any?,
            composer: Composer,
        ): MutableState<Any?> {
            // Uses two remembered slots in a fixed order: the state first, then the observer.
            // Reordering them would read each other's values.
            val lifecycleOwner = composer.consume(LocalLifecycleOwner)
            var state = composer.rememberedValue()
            val empty = Composer.Empty
            if (state === empty) {
                // Created once per slot. It starts from liveData.value unless liveData is not yet
                // initialized, in which case initial is used.
                state = mutableStateOf(if (liveData.isInitialized) liveData.value else initial, structuralEqualityPolicy())
                composer.updateRememberedValue(state)
            }
            val result = state as MutableState<Any?>
            // The observer is rebuilt when the liveData or lifecycle owner instance changes, or on
            // first composition.
            val changed = composer.changedInstance(liveData) or composer.changedInstance(lifecycleOwner)
            var effect = composer.rememberedValue()
            if (changed || effect === empty) {
                effect = B.j_2(liveData, lifecycleOwner, result, 8)
                composer.updateRememberedValue(effect)
            }
            // Runs on every composition with the current observer. The same MutableState is
            // returned each time, so readers recompose when its value changes.
            R.G_2.b(liveData, lifecycleOwner, effect as B.j_2, composer)
            return result
        }

        @JvmStatic
        fun toPorterDuffMode(mode: Int): PorterDuff.Mode? {
            // 0 gives null before y.i.d is called. Results from y.i.d outside 0..17 also give
            // null.
            if (mode == 0) {
                return null
            }
            return when (y.i.d(mode)) {
                0 -> PorterDuff.Mode.CLEAR
                1 -> PorterDuff.Mode.SRC
                2 -> PorterDuff.Mode.DST
                3 -> PorterDuff.Mode.SRC_OVER
                4 -> PorterDuff.Mode.DST_OVER
                5 -> PorterDuff.Mode.SRC_IN
                6 -> PorterDuff.Mode.DST_IN
                7 -> PorterDuff.Mode.SRC_OUT
                8 -> PorterDuff.Mode.DST_OUT
                9 -> PorterDuff.Mode.SRC_ATOP
                10 -> PorterDuff.Mode.DST_ATOP
                11 -> PorterDuff.Mode.XOR
                12 -> PorterDuff.Mode.ADD
                13 -> PorterDuff.Mode.MULTIPLY
                14 -> PorterDuff.Mode.SCREEN
                15 -> PorterDuff.Mode.OVERLAY
                16 -> PorterDuff.Mode.DARKEN
                17 -> PorterDuff.Mode.LIGHTEN
                else -> null
            }
        }

        @JvmStatic
        fun refreshLocalPage() {
            val activity = BaseApplication.mainActivity
            // Nothing happens without a main activity or when isContextAlive is false.
            if (activity != null) {
                if (app.support.AppUtils.isContextAlive(activity)) {
                    activity.syncMediaFiles()
                    app.dispatch2.ConfigHolder.showMessage(2131887195)
                    // The index is reset to 0 before openLocalLibrary is posted. The posted call
                    // runs later on the main handler, after this method returns.
                    if (Options.localPageIndex != 0) {
                        Options.localPageIndex = 0
                        activity.mainHandler.post { app.playback.SearchLauncher.openLocalLibrary() }
                    }
                }
            }
        }
    }

    /**
     * The three swap operations take an expected and an update value and return a Boolean.
     * linkNext and assignThread return nothing.
     */
    abstract fun linkNext(
        node: d1.f_2,
        next: d1.f_2?,
    )

    abstract fun assignThread(
        node: d1.f_2,
        thread: Thread?,
    )

    abstract fun swapCallbacks(
        future: d1.g_2,
        expected: d1.c_2?,
        update: d1.c_2?,
    ): Boolean

    abstract fun swapValue(
        future: d1.g_2,
        expected: Any?,
        update: Any?,
    ): Boolean

    abstract fun swapNodes(
        future: d1.g_2,
        expected: d1.f_2?,
        update: d1.f_2?,
    ): Boolean
}
