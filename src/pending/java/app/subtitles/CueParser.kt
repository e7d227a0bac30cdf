/*
 * Bundles many unrelated callbacks and helpers into one class whose two untyped fields, primary
 * and secondary, are filled by whichever constructor is used and then cast by each method to the
 * type that method needs, so a method only works on an instance built for its role. The largest
 * path parses a WebVTT payload: it checks the header, skips NOTE blocks, turns STYLE blocks into
 * CueStyle rules, reads cue blocks through CueReader, and writes a TimedCueList of start and end
 * times to the sink. Other paths read a transport stream program association section into new
 * section readers, release reference-counted keyed locks, forward fetch results, look up cached
 * serializers, apply batches of edit steps to a text buffer, build HLS parsers, read work tags
 * from a database and walk layout trees to deliver position callbacks. The companion also escapes
 * strings into quoted byte sequences to build an instance holding both the raw and the encoded
 * options.
 */
package app.subtitles

import android.text.TextUtils
import androidx.cardview.widget.CardView
import androidx.media3.common.ParserException
import androidx.work.impl.WorkDatabase_Impl
import billing.ProductQuery
import bytes.ByteQueue
import bytes.ByteSeq
import bytes.Choices
import captions.TimedCueList
import checks.Guard
import collection.GrowableArray
import com.at.MainActivity
import com.bumptech.glide.load.data.d_2
import com.google.common.base.Ascii
import concurrency.Coroutines
import editing.CommandFormatter
import editing.EditBuffer
import editing.EditStep
import editing.FieldState
import longlist.BitReader
import extract.OutputSink
import fetch.SourceFetcher
import flow.Step
import flow.StepTask
import flow.TransitionListener
import functions.Transform
import gap.GapText
import hls.MediaList
import hls.ParserFactory
import hls.PlaylistReader
import hls.VariantList
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import json.JsonEscapes
import legacy.LegacyAdapter
import loaders.LoadEntry
import loading.ResponseParser
import locks.KeyLock
import mapping.ClassMapping
import media.ByteReader
import media.Colors
import media.Sink
import media.Support
import media.TimestampShift
import modifier.ModifierNode
import node.DelegatingNode
import node.IndexedLambda
import node.NodeLookup
import node.PositionListener
import node.TreeNode
import okhttp3.internal.publicsuffix.a_2
import output.CueOutput
import parsing.FilteringParser
import pool.LockPool
import query.QueryHandle
import ranges.RangePacking
import reflection.TypeClass
import scheduling.BackgroundDispatcher
import serial.TypeSerializer
import serialcache.CachedSerializer
import serialcache.ClassValueStore
import serialcache.SerializerCache
import serialcache.SoftSlot
import state.EqualityPolicy
import state.States
import subs.LegacySubtitle
import subs.ParseOptions
import subs.SubtitleDecoder
import tables.ProgramTableReader
import text.StyledText
import text.TextSpan
import tracks.LoadTask
import tracks.TrackLauncher
import ts.SectionAssembler
import ts.SectionHandler
import ts.TrackIds
import ts.TransportExtractor
import util.TextFormat
import webvtt.CueInfo
import webvtt.CueReader
import webvtt.CueStyle
import webvtt.HeaderValidator
import webvtt.StyleSheetReader

/**
 * Each interface is implemented by reading primary and secondary, and no method checks which
 * constructor was used, so a method that casts the slots throws on an instance built for another
 * role.
 */
class CueParser : StepTask, TransitionListener, d_2<Any>, SubtitleDecoder, SectionHandler, ParserFactory, SerializerCache {
    /**
     * First role-dependent slot. Its type is set by the constructor: for example a HashMap of
     * KeyLock for lock release, a ByteReader for WebVTT parsing, or the current FieldState for
     * edit batches, which applyEditCommands also replaces.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role-dependent slot, paired with primary: the LockPool, StyleSheetReader,
     * TransportExtractor, SourceFetcher, EditBuffer, list or string that the active method
     * expects.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Leaves both slots null, so they must be assigned through the public fields before any method
     * that casts them is called.
     */
    constructor()

    /**
     * Stores the arguments in the order given, primary first; the three-argument constructor
     * stores them in the opposite order.
     */
    constructor(o1: Any?, o2: Any?) {
        primary = o1
        secondary = o2
    }

    /**
     * Chooses slot contents from a role code: 5 gives two LinkedHashMaps, 12 the lock map with a
     * LockPool, 13 the WebVTT byte reader with a style sheet reader, 20 an observable state in
     * primary only, and any other code a GrowableArray with 16 TreeNode slots.
     */
    constructor(i1: Int) {
        when (i1) {
            5 -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            12 -> {
                primary = HashMap<String, KeyLock>()
                secondary = LockPool(29)
            }
            13 -> {
                primary = ByteReader()
                secondary = StyleSheetReader()
            }
            // Only primary is set here; the one-argument Any constructor delegates to this branch
            // and then fills secondary.
            20 -> primary = States.create(false, EqualityPolicy.structural)
            else -> primary = GrowableArray(arrayOfNulls<TreeNode>(16))
        }
    }

    /**
     * Parses a program association section. The first byte must be zero and the top bit of the
     * next byte must be set, otherwise the section is ignored; six more header bytes are then
     * skipped, and the remaining bytes are read as four-byte program entries.
     */
    override fun parseProgramAssociation(o: ByteReader) {
        if (o.readUnsignedByte() != 0) return
        if ((o.readUnsignedByte() and 128) == 0) return
        o.skipBytes(6)
        // Integer division drops any trailing partial entry; for example, 10 bytes left gives 2
        // entries, and the last 2 bytes are not read.
        val numProgramBytes = o.bytesLeft() / 4
        for (i in 0..<numProgramBytes) {
            // Each entry is copied into the data array of the BitReader in primary and rewound to
            // bit 0, so that array must hold at least four bytes.
            val k = primary as BitReader
            o.readBytes(k.data, 0, 4)
            k.setPosition(0)
            // As read, an entry is 16 bits of program number and 3 skipped bits, then 13 bits that
            // are skipped for program number 0 and otherwise taken as a PID.
            val programNumber = k.readBits(16)
            k.skipBits(3)
            if (programNumber == 0) {
                k.skipBits(13)
            } else {
                val pid = k.readBits(13)
                // A reader is added only when no reader exists for that PID, so a repeated entry
                // or a repeated section neither replaces a reader nor raises pendingTables twice.
                if ((secondary as TransportExtractor).payloadReaders[pid] == null) {
                    val c = secondary as TransportExtractor
                    c.payloadReaders.put(pid, SectionAssembler(ProgramTableReader(c, pid)))
                    // pendingTables goes up once for each newly registered table reader.
                    c.pendingTables++
                }
            }
        }
        val c = secondary as TransportExtractor
        // Unless the extractor's mode is 2, the PID 0 entry is removed from payloadReaders after
        // one section has been parsed.
        if (c.mode != 2) {
            c.payloadReaders.remove(0)
        }
    }

    /**
     * Has no body, so the track info passed here is ignored.
     */
    override fun onTrackInfo(t: TimestampShift, r: OutputSink, g: TrackIds) {}

    /**
     * Under this object's monitor, decrements the holder count of the lock for the key; at zero it
     * removes that lock from the map and recycles it into the pool. The lock's mutex is unlocked
     * only after the synchronized block has been left.
     */
    fun releaseLock(s1: String) {
        val lock = synchronized(this) {
            val held = (primary as HashMap<String, KeyLock>).get(s1)
            Guard.notNull(held, "Argument must not be null")
            val holders = held!!.holders
            // Zero holders means more releases than acquires for this key, so the call throws
            // rather than letting the count go below zero.
            if (holders < 1) {
                throw java.lang.IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + s1 + ", interestedThreads: " + held.holders,
                )
            }
            held.holders = holders - 1
            // At zero the entry is removed, so the map only keeps locks with holders. The
            // comparison throws if the removed object differs from the one whose count was just
            // decremented.
            if (held.holders == 0) {
                val removed = (primary as HashMap<String, KeyLock>).remove(s1)!!
                if (removed != held) {
                    throw java.lang.IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + held + ", but actually removed: " + removed + ", safeKey: " + s1,
                    )
                }
                (secondary as LockPool).recycle(removed)
            }
            // The lock is returned out of the synchronized block so that its mutex is unlocked
            // without this object's monitor held.
            held
        }
        lock.mutex.unlock()
    }

    /**
     * Reports a failed load to the fetcher's callback, but only while primary is still the
     * fetcher's activeLoad; an entry that is no longer active is ignored.
     */
    override fun c(e: Exception) {
        val c = secondary as SourceFetcher
        val mediaPeriodHolder = primary as LoadEntry
        val prevInfo = c.activeLoad
        // Identity comparison: an equal but different LoadEntry does not count as the active one.
        if (prevInfo != null && prevInfo === mediaPeriodHolder) {
            val c = secondary as SourceFetcher
            val mediaPeriodHolder = primary as LoadEntry
            val tmp1 = c.callback
            val tmp2 = c.originalKey
            val tmp3 = mediaPeriodHolder.fetcher
            val tmp4 = mediaPeriodHolder.fetcher
            tmp1.onFetchFailed(tmp2, e, tmp3, tmp4.d())
        }
    }

    /**
     * For the active load, non-null data that the cache policy allows is stored in pendingData,
     * and the callback is asked to reschedule with 2. Otherwise, including for null data, the
     * result goes straight to onFetchReady with the entry's source key and the fetcher's original
     * key.
     */
    override fun f(e: Any?) {
        val c = secondary as SourceFetcher
        val mediaPeriodHolder = primary as LoadEntry
        val prevInfo = c.activeLoad
        if (prevInfo != null && prevInfo === mediaPeriodHolder) {
            val c = secondary as SourceFetcher
            val mediaPeriodHolder = primary as LoadEntry
            val cachePolicy = c.helper.cachePolicy
            if (e != null && cachePolicy.allowsCaching(mediaPeriodHolder.fetcher.d())) {
                c.pendingData = e
                c.callback.reschedule(2)
            } else {
                val tmp1 = c.callback
                val tmp2 = c.originalKey
                val tmp3 = mediaPeriodHolder.sourceKey
                val tmp4 = mediaPeriodHolder.fetcher
                tmp1.onFetchReady(tmp3, e, tmp4, tmp4.d(), tmp2)
            }
        }
    }

    /**
     * Looks up the SoftSlot for the Java class of the given type. When its reference yields null,
     * getOrSet fills the slot through an IndexedLambda built over this parser and the type, and
     * the serializer is then read from the cached wrapper.
     */
    override fun resolveFromCache(d: TypeClass): TypeSerializer? {
        val jobNode = (secondary as ClassValueStore).get(ClassMapping.javaClassOf(d)) as SoftSlot
        val value = jobNode.reference.get() ?: jobNode.getOrSet(IndexedLambda(21, this, d))
        return (value as CachedSerializer).serializer
    }

    /**
     * On each step change that does not leave the end step, takes the last space-separated word of
     * the current label and looks it up in the ordered list in primary. The next step is launched
     * with the word that follows it in that list; a word not in the list, or the list's last word,
     * gives the follow-up label end.
     */
    override suspend fun onTransition(current: Step, next: Step) {
        if (current.label != "end") {
            val words = current.label.split(" ")
            if (!words.isEmpty()) {
                val lastWord = words.last()
                val sequence = primary as List<Any?>
                // For example, with primary holding a, b and c and a current label of step b, the
                // result is next.label plus a space plus c; with a label of step c, the result is
                // end.
                val following = if (sequence.contains(lastWord) && lastWord != sequence.last()) {
                    next.label + " " + sequence[sequence.indexOf(lastWord) + 1]
                } else {
                    "end"
                }
                // Passes the value of the current step's first entry, or an empty string when the
                // step has no entries.
                val entryValue = if (!current.entries.isEmpty()) current.entries.first().value else ""
                // secondary must hold the MainActivity passed to the launcher.
                TrackLauncher.launch(secondary as MainActivity, next, lastWord, following, false, entryValue)
            }
        }
    }

    /**
     * Applies each EditStep to the EditBuffer in secondary in list order, then rebuilds the
     * FieldState in primary from the buffer's text, selection and composition, and returns it.
     */
    fun applyEditCommands(list: List<*>): FieldState {
        var item: EditStep? = null
        try {
            // The index loop keeps the step being applied in item, so the error report below
            // receives the command that failed.
            var i = 0
            val size = list.size
            while (i < size) {
                item = list[i] as EditStep
                item.applyTo(secondary as EditBuffer)
                i++
            }
        } catch (e: Exception) {
            // An exception from any step is wrapped with the buffer's length, composition and
            // selection, followed by one line per command. Steps applied before the failure are
            // not undone.
            val builder = StringBuilder()
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + ((secondary as EditBuffer).content as GapText).textLength() + ", composition=" + (secondary as EditBuffer).composition() + ", selection=" + TextSpan.describe(RangePacking.pack((secondary as EditBuffer).selectionStart, (secondary as EditBuffer).selectionEnd)) + "):",
            )
            builder.append('\n')
            // Each command is formatted on its own line, and the formatter is given the failing
            // item and this parser.
            list.joinTo(builder, "\n", transform = CommandFormatter(0, item, this))
            val message = builder.toString()
            throw java.lang.RuntimeException(message, e)
        }
        // The text is copied out of the gap buffer into a new StyledText, and the buffer's
        // selection is packed into one value by RangePacking.
        val updatedText = StyledText(6, ((secondary as EditBuffer).content as GapText).toString(), null)
        val updatedSelection = RangePacking.pack((secondary as EditBuffer).selectionStart, (secondary as EditBuffer).selectionEnd)
        val updatedCursor = TextSpan(updatedSelection)
        // The choice depends on the previous FieldState's selection. When that selection was
        // collapsed, the new selection is repacked from the start and end of the buffer selection;
        // otherwise updatedCursor's packed value is used. Either way the value comes from the same
        // two buffer offsets, and primary must already hold a FieldState before the first call.
        val updatedComposition = if (TextSpan.isCollapsed((primary as FieldState).selection)) {
            null
        } else {
            updatedCursor
        }
        // primary is replaced, so each call's result becomes the previous state for the next call.
        primary = FieldState(
            updatedText,
            updatedComposition?.packedValue ?: RangePacking.pack(TextSpan.startOf(updatedSelection), TextSpan.endOf(updatedSelection)),
            (secondary as EditBuffer).composition(),
        )

        return primary as FieldState
    }

    /**
     * Builds a PlaylistReader over the variant and media lists and wraps it in a FilteringParser
     * together with the list held in secondary.
     */
    override fun createExtractor(l: VariantList, i1: MediaList): ResponseParser {
        primary as a_2
        var l_ = PlaylistReader(l, i1)
        return FilteringParser(19, l_, (secondary as List<*>))
    }

    /**
     * The Boolean only selects this overload and is not stored; o1 goes to secondary and o2 to
     * primary.
     */
    constructor(z: Boolean, o1: Any?, o2: Any?) {
        secondary = o1
        primary = o2
    }

    /**
     * Pairs a transform with an empty ClassValueStore, the store from which resolveFromCache reads
     * its SoftSlot entries.
     */
    constructor(c: Transform) {
        primary = c
        secondary = ClassValueStore()
    }

    /**
     * Starts from role 20, so primary is a structural-equality state holding false, then secondary
     * receives a state holding o1.
     */
    constructor(o1: Any?) : this(20) {
        secondary = States.create(o1, EqualityPolicy.structural)
        States.create(o1, EqualityPolicy.structural)
    }

    /**
     * Uses the same wrapping as createExtractor, but the inner parser comes from primary rather
     * than from a new PlaylistReader.
     */
    override fun createExtractors(): ResponseParser {
        return FilteringParser(19, (primary as a_2).o(), (secondary as List<*>))
    }

    /**
     * Delegates to LegacyAdapter with this parser as the decoder, the bytes and i2.
     */
    override fun decodeSample(i1: Int, i2: Int, bs: ByteArray): LegacySubtitle {
        return LegacyAdapter.toLegacy(this, bs, i2)
    }

    /**
     * Formats the string in secondary into a query and runs a LoadTask for the step on the
     * background dispatcher, with primary as the activity.
     */
    override suspend fun runSuspendTask(a: Step) {
        val query = TextFormat.format(secondary as String)
        Coroutines.runOn(
            BackgroundDispatcher.instance,
            LoadTask(a, primary as MainActivity, query, "", null),
        )
    }

    /**
     * Reads every distinct tag for one work spec id. A null id is bound as SQL NULL, and because =
     * never matches NULL in SQL, that query returns an empty list.
     */
    fun getTags(s1: String?): java.util.ArrayList<String?> {
        val roomSQLiteQuery = QueryHandle.obtain(
            1,
            "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?",
        )
        if (s1 == null) roomSQLiteQuery.bindNull(1) else roomSQLiteQuery.bindText(1, s1)
        val workDatabase = primary as WorkDatabase_Impl
        workDatabase.b()
        val sharedSQLiteStatement = workDatabase.m(roomSQLiteQuery)
        var result: java.util.ArrayList<String?>
        try {
            // The cursor count only sizes the list; rows are still read one at a time, and a NULL
            // tag column is added as a null entry rather than skipped.
            result = java.util.ArrayList<String?>(sharedSQLiteStatement.count)
            while (sharedSQLiteStatement.moveToNext()) {
                var item: String? = null
                if (!sharedSQLiteStatement.isNull(
                        0,
                    )
                ) {
                    item = sharedSQLiteStatement.getString(0)
                }
                (result).add(item)
            }
        } finally {
            // The cursor is closed and the query handle released even when reading throws, and the
            // list is returned only after both have run.
            sharedSQLiteStatement.close()
            roomSQLiteQuery.release()
        }
        return result
    }

    /**
     * The checks run in order, and the first failing require throws IllegalArgumentException with
     * its message before any ProductQuery is built from this builder.
     */
    fun build(): ProductQuery {
        require("first_party" != secondary as String?) { "Serialized doc id must be provided for first party products." }
        require(primary as String? != null) { "Product id must be provided." }
        require(secondary as String? != null) { "Product type must be provided." }
        return ProductQuery(this)
    }

    /**
     * Stores the four values, then adds each one to the matching side (left, top, right, bottom)
     * of the rectangle held in the card's c field before calling the card's static helper. For
     * example, 8 with a left of 4 passes 12.
     */
    fun setCardPadding(i1: Int, i2: Int, i3: Int, i4: Int) {
        (secondary as CardView).d.set(i1, i2, i3, i4)
        val cardView = secondary as CardView
        val mContentPadding2 = cardView.c
        CardView.b(
            cardView,
            i1 + mContentPadding2.left,
            i2 + mContentPadding2.top,
            i3 + mContentPadding2.right,
            i4 + mContentPadding2.bottom,
        )
    }

    /**
     * Drops both references, so any later method that casts a slot to a non-null type throws.
     */
    fun clear() {
        primary = null
        secondary = null
    }

    override fun reset() {}

    /**
     * Parses i2 bytes of WebVTT from offset i1 of bs. The reader in primary is limited to i1 + i2
     * and positioned at i1, the header is checked, and header lines are skipped up to the first
     * blank line. Blocks are then classified and consumed until the input ends, and the collected
     * cues are written to c through CueOutput with options h.
     */
    override fun parseWebVttCues(bs: ByteArray, i1: Int, i2: Int, h: ParseOptions, c: Sink) {
        val webvttData = primary as ByteReader
        webvttData.reset(bs, i1 + i2)
        webvttData.setPosition(i1)
        val styles: java.util.ArrayList<CueStyle> = java.util.ArrayList<CueStyle>()
        try {
            HeaderValidator.validate(
                webvttData,
            )
        } catch (e: ParserException) {
            // A bad header surfaces as an IllegalArgumentException that wraps the ParserException.
            throw java.lang.IllegalArgumentException(e)
        }
        // The loop has an empty body: it keeps reading until an empty line or the end of input,
        // which skips the rest of the header block.
        while (!TextUtils.isEmpty(webvttData.readLine(StandardCharsets.UTF_8))) {
        }
        val cues: java.util.ArrayList<CueInfo> = java.util.ArrayList<CueInfo>()
        while (true) {
            var currentInput: String?
            var currentRegion: CueInfo? = null
            // -1 means the block is not yet classified. The loop peeks one line and maps it to 0
            // for end of input, 1 for NOTE, 2 for STYLE or 3 for a cue, so the branches below
            // reread the block from its first line.
            var nextLineState = -1
            while (nextLineState == -1) {
                val position = webvttData.position
                currentInput = webvttData.readLine(StandardCharsets.UTF_8)
                nextLineState =
                    if (currentInput == null) {
                        0
                    } else if ("STYLE" == currentInput) {
                        2
                    } else if (currentInput.startsWith("NOTE")) {
                        1
                    } else {
                        3
                    }
                // Rewinding to the saved position makes the classification a peek: no input is
                // consumed here.
                webvttData.setPosition(position)
            }
            if (nextLineState == 0) {
                break // Reached the end of the file
            } else if (nextLineState == 1) {
                // A NOTE block is skipped through the next empty line.
                while (!TextUtils.isEmpty(webvttData.readLine(StandardCharsets.UTF_8))) {
                }
            } else if (nextLineState == 2) {
                // Styles are only accepted before the first cue; a later STYLE block throws.
                if (!cues.isEmpty()) {
                    throw java.lang.IllegalArgumentException(
                        "A style block was found after the first cue.",
                    )
                }
                // Consumes the STYLE line itself, so the block body starts at
                // initialScratchPosition.
                webvttData.readLine(StandardCharsets.UTF_8)
                val cssParser = secondary as StyleSheetReader
                val stringBuilder = cssParser.tokenBuilder
                stringBuilder.setLength(0)
                val initialScratchPosition = webvttData.position
                while (!TextUtils.isEmpty(webvttData.readLine(StandardCharsets.UTF_8))) {
                }
                // The body runs to the next empty line. The style reader is reset over the same
                // byte array, with its limit at the end of the block and its position at the body
                // start, so CSS tokenizing stops before the cues.
                val styleInput = webvttData.data
                val inputOffset = webvttData.position
                val styleInputScratch = cssParser.styleData
                styleInputScratch.reset(styleInput, inputOffset)
                styleInputScratch.setPosition(initialScratchPosition)
                val localStyles = java.util.ArrayList<CueStyle>()
                // Each pass reads one rule: ::cue, an optional parenthesised selector, then a
                // braced declaration list. The loop ends at the first text that does not start a
                // well-formed rule.
                while (true) {
                    StyleSheetReader.skipWhitespace(styleInputScratch)
                    var selector: String? = null
                    // Fewer than five bytes left cannot hold ::cue, so selector stays null and the
                    // loop ends.
                    if (styleInputScratch.bytesLeft() >= 5) {
                        val stringAt5 = "::cue" == styleInputScratch.readString(
                            5,
                            StandardCharsets.UTF_8,
                        )
                        if (stringAt5) {
                            val selectorAndDescriptionPosition = styleInputScratch.position
                            val token = StyleSheetReader.nextToken(styleInputScratch, stringBuilder)
                            if (token != null) {
                                // A bare ::cue followed by { gets the empty selector, which leaves
                                // every target field empty below. The position is rewound so that
                                // the { is read again by the check after this block.
                                if ("{" == token) {
                                    styleInputScratch.setPosition(
                                        selectorAndDescriptionPosition,
                                    )
                                    selector = ""
                                } else {
                                    // For ::cue(...), the raw bytes up to the first ) are taken
                                    // and trimmed, and the next token must then be ), otherwise
                                    // the rule is dropped. For example, ::cue(#id.a) yields the
                                    // selector #id.a.
                                    if ("(" == token) {
                                        // Scan up to and including the closing parenthesis of the target
                                        var end = styleInputScratch.position
                                        val limit = styleInputScratch.limit
                                        var closed = false
                                        // end stops one past the first ) byte, or at the limit
                                        // when there is none.
                                        while (end < limit && !closed) {
                                            closed = styleInputScratch.data[end].toInt().toChar() == ')'
                                            end++
                                        }
                                        selector = styleInputScratch.readString(
                                            end - 1 - styleInputScratch.position,
                                            StandardCharsets.UTF_8,
                                        ).trim { it <= ' ' }
                                    }
                                    if (")" != StyleSheetReader.nextToken(styleInputScratch, stringBuilder)) {
                                        selector = null
                                    }
                                }
                            }
                        }
                    }
                    if (selector == null) {
                        break
                    }
                    // The selector must be followed by {; otherwise parsing of this block stops,
                    // and the rules already finished are kept.
                    if ("{" != StyleSheetReader.nextToken(styleInputScratch, stringBuilder)) {
                        break
                    }
                    // Every field is reset to its unset value before the selector and declarations
                    // fill it in: -1 for the numeric flags, empty strings for the targets.
                    val style = CueStyle()
                    style.targetId = ""
                    style.targetTag = ""
                    style.targetClasses = Collections.emptySet()
                    style.targetVoice = ""
                    style.fontFamily = null
                    style.hasFontColor = false
                    style.hasBackgroundColor = false
                    style.underline = -1
                    style.bold = -1
                    style.italic = -1
                    style.fontSizeUnit = -1
                    style.rubyPosition = -1
                    style.combineUpright = false
                    // The selector is split into an optional [...] voice suffix, then tag#id, then
                    // dot-separated classes. For example, v#s.loud.red gives tag v, id s, and
                    // classes loud and red; the voice is taken from VOICE_PATTERN's first group
                    // only if the bracket part matches it.
                    if ("" != selector) {
                        var target: String = selector
                        val voiceStart = target.indexOf('[')
                        if (voiceStart != -1) {
                            val matcher = StyleSheetReader.VOICE_PATTERN.matcher(target.substring(voiceStart))
                            if (matcher.matches()) {
                                style.targetVoice = matcher.group(1)!!
                            }
                            // The bracket part is cut off whether or not the pattern matched.
                            target = target.substring(0, voiceStart)
                        }
                        val parts = target.split(".").toTypedArray()
                        val tagAndId = parts[0]
                        val hashIndex = tagAndId.indexOf('#')
                        if (hashIndex != -1) {
                            style.targetTag = tagAndId.substring(0, hashIndex)
                            style.targetId = tagAndId.substring(hashIndex + 1)
                        } else {
                            style.targetTag = tagAndId
                        }
                        // Only the parts after the first become classes, and duplicates collapse
                        // in the HashSet.
                        if (parts.size > 1) {
                            val length = parts.size
                            Support.check(length <= parts.size)
                            val classes = Arrays.copyOfRange(parts, 1, length)
                            style.targetClasses = HashSet(Arrays.asList(*classes))
                        }
                    }
                    var declarationsDone = false
                    var lastToken: String? = null
                    // Reads declarations until } or the end of input. Each pass peeks one token
                    // and rewinds, so the property name is read from the start of the declaration.
                    while (!declarationsDone) {
                        val declarationPosition = styleInputScratch.position
                        lastToken = StyleSheetReader.nextToken(styleInputScratch, stringBuilder)
                        declarationsDone = lastToken == null || "}" == lastToken
                        if (!declarationsDone) {
                            styleInputScratch.setPosition(declarationPosition)
                            StyleSheetReader.skipWhitespace(styleInputScratch)
                            val property = StyleSheetReader.readPropertyName(styleInputScratch, stringBuilder)
                            // Only property: value pairs are applied; other text falls through to
                            // the next peek.
                            if ("" != property && ":" == StyleSheetReader.nextToken(styleInputScratch, stringBuilder)) {
                                StyleSheetReader.skipWhitespace(styleInputScratch)
                                val valueBuilder = StringBuilder()
                                var valueComplete = false
                                // Collects value tokens until ; or }. That token is rewound so it
                                // can be checked as the terminator; reaching the end of input
                                // leaves value null, and nothing is applied.
                                while (true) {
                                    val value: String?
                                    if (!valueComplete) {
                                        val valuePosition = styleInputScratch.position
                                        val part = StyleSheetReader.nextToken(styleInputScratch, stringBuilder)
                                        if (part != null) {
                                            if ("}" != part && ";" != part) {
                                                valueBuilder.append(part)
                                                continue
                                            }
                                            styleInputScratch.setPosition(valuePosition)
                                            valueComplete = true
                                            continue
                                        }
                                        value = null
                                    } else {
                                        value = valueBuilder.toString()
                                    }
                                    // A ; terminator is consumed, a } is left in place for the
                                    // outer loop to close the rule, and anything else abandons the
                                    // declaration without applying it.
                                    if (value != null && "" != value) {
                                        val valueEnd = styleInputScratch.position
                                        val terminator = StyleSheetReader.nextToken(styleInputScratch, stringBuilder)
                                        if (";" != terminator) {
                                            if ("}" != terminator) {
                                                break
                                            }
                                            styleInputScratch.setPosition(valueEnd)
                                        }
                                        // Unknown properties are ignored. The numeric codes set
                                        // here replace the -1 set above, so -1 still means the
                                        // property was absent or had an unrecognised value.
                                        when (property) {
                                            "color" -> {
                                                style.fontColor = Colors.parse(value, true)
                                                style.hasFontColor = true
                                            }
                                            "background-color" -> {
                                                style.backgroundColor = Colors.parse(value, true)
                                                style.hasBackgroundColor = true
                                            }
                                            "ruby-position" -> {
                                                // Any other ruby-position value leaves the field at
                                                // -1.
                                                if ("over" == value) {
                                                    style.rubyPosition = 1
                                                } else if ("under" == value) {
                                                    style.rubyPosition = 2
                                                }
                                            }
                                            "text-combine-upright" -> {
                                                // all, or any value starting with digits, turns
                                                // combining on; any other value turns it off.
                                                style.combineUpright = "all" == value || value.startsWith("digits")
                                            }
                                            "text-decoration" -> {
                                                if ("underline" == value) {
                                                    style.underline = 1
                                                }
                                            }
                                            "font-family" -> {
                                                style.fontFamily = Ascii.b(value)
                                            }
                                            "font-weight" -> {
                                                if ("bold" == value) {
                                                    style.bold = 1
                                                }
                                            }
                                            "font-style" -> {
                                                if ("italic" == value) {
                                                    style.italic = 1
                                                }
                                            }
                                            "font-size" -> {
                                                // The value is matched after passing through
                                                // Ascii.b. Group 1 is parsed as a float, and group 2
                                                // picks the unit code: 3 for %, 2 for em, 1 for px.
                                                // A value that does not match only logs a warning
                                                // and leaves fontSizeUnit at -1.
                                                val lowered = Ascii.b(value)
                                                val matcher = StyleSheetReader.FONT_SIZE_PATTERN.matcher(lowered)
                                                if (!matcher.matches()) {
                                                    Support.warn("Invalid font-size: '" + value + "'.")
                                                } else {
                                                    val unit = matcher.group(2)!!
                                                    style.fontSizeUnit = when (unit) {
                                                        "%" -> 3
                                                        "em" -> 2
                                                        "px" -> 1
                                                        else -> throw java.lang.IllegalStateException()
                                                    }
                                                    val size = matcher.group(1)!!
                                                    style.fontSize = size.toFloat()
                                                }
                                            }
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // Only rules closed by } are kept; a rule cut off by the end of the block is
                    // dropped.
                    if ("}" == lastToken) {
                        localStyles.add(style)
                    }
                }
                // Rules from this block join those from earlier blocks, and all of them are passed
                // to CueReader for every later cue.
                styles.addAll(localStyles)
            } else if (nextLineState == 3) {
                // A cue block starts either with a timing line or with an identifier line followed
                // by a timing line; in the second case the identifier is trimmed and passed to
                // readCue.
                val cueHeader = webvttData.readLine(StandardCharsets.UTF_8)
                if (cueHeader != null) {
                    val headerPattern = CueReader.HEADER_PATTERN
                    val matcher = headerPattern.matcher(cueHeader)
                    if (matcher.matches()) {
                        currentRegion = CueReader.readCue(null, matcher, webvttData, styles)
                    } else {
                        val cueHeader2 = webvttData.readLine(StandardCharsets.UTF_8)
                        if (cueHeader2 != null) {
                            val matcher2 = headerPattern.matcher(cueHeader2)
                            if (matcher2.matches()) {
                                currentRegion = CueReader.readCue(cueHeader.trim { it <= ' ' }, matcher2, webvttData, styles)
                            }
                        }
                    }
                }
                // If neither line matches, both lines have been consumed and no cue is added.
                if (currentRegion != null) {
                    cues.add(currentRegion)
                }
            }
        }
        // Times are stored in pairs in cue order, the start at 2i and the end at 2i+1, and
        // sortedTimes is a sorted copy of the same values. For example, cues from 0 to 2 s and
        // from 1 to 3 s give times [0, 2 s, 1 s, 3 s] and sortedTimes [0, 1 s, 2 s, 3 s].
        val cueList = TimedCueList()
        // The cue list is copied before it is wrapped, so later changes to cues do not show
        // through.
        cueList.cues = Collections.unmodifiableList(java.util.ArrayList<CueInfo>(cues))
        cueList.times = LongArray(cues.size * 2)
        for (i in 0..<cues.size) {
            val cue = cues[i]
            val index = i * 2
            (cueList.times as LongArray)[index] = cue.startUs
            (cueList.times as LongArray)[index + 1] = cue.endUs
        }
        val times = cueList.times as LongArray
        val sortedTimes = java.util.Arrays.copyOf(
            times,
            times.size,
        )
        cueList.sortedTimes = sortedTimes
        // Sorting happens after the assignment, in place, on the same array that the list holds.
        java.util.Arrays.sort(sortedTimes)

        CueOutput.write(cueList, h, c)
    }

    companion object {
        /**
         * Recursively delivers position callbacks. When the node's layout state is at stage 5 with
         * no layout or measure pending, and the node is active and placed, each modifier whose
         * kinds include 0x100 is visited: PositionListener instances are called with their
         * coordinator, and delegating nodes are searched for matching delegates. The flag is then
         * cleared, and every child is visited depth-first whether or not this node qualified.
         */
        @JvmStatic
        fun dispatchPositioned(layoutNode: TreeNode) {
            val state = layoutNode.layoutState
            val stage = state.stage
            var index = 0
            if (stage == 5 && !state.layoutPending && !state.measurePending && !layoutNode.deactivated && layoutNode.isPlaced()) {
                // Kind bit 0x100 marks nodes that receive position callbacks
                val head = layoutNode.chain.head as ModifierNode
                // The walk only starts when the head's childKinds has the bit, and it stops at the
                // first node whose childKinds lacks it.
                if ((head.childKinds and 0x100) != 0) {
                    var node: ModifierNode? = head
                    while (node != null) {
                        if ((node.kinds and 0x100) != 0) {
                            var current: ModifierNode? = node
                            var stack: GrowableArray<ModifierNode?>? = null
                            while (current != null) {
                                if (current is PositionListener) {
                                    current.onPositioned(NodeLookup.coordinatorOf(current, 256))
                                } else if ((current.kinds and 0x100) != 0 && current is DelegatingNode) {
                                    // A delegating node with exactly one matching delegate
                                    // continues with that delegate directly. With two or more, all
                                    // matching delegates are pushed onto a stack created on first
                                    // need, and the next node is then taken from that stack.
                                    var delegate: ModifierNode? = current.firstDelegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kinds and 0x100) != 0) {
                                            if (++count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = GrowableArray(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.next
                                    }
                                    // continue re-examines the single delegate without touching
                                    // the stack.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // Otherwise the next node comes from the stack, and the inner walk
                                // ends once this yields null.
                                current = NodeLookup.popNext(stack)
                            }
                        }
                        if ((node.childKinds and 0x100) == 0) {
                            break
                        }
                        node = node.next
                    }
                }
            }
            // The flag is cleared for every node reached, including nodes that were not in a
            // dispatchable state.
            layoutNode.needsPositionDispatch = false
            val children = layoutNode.children()
            val count = children.size
            // The do-while runs count times over children.items, starting at index 0.
            if (count > 0) {
                val items = children.items
                do {
                    dispatchPositioned(items[index] as TreeNode)
                } while (++index < count)
            }
        }

        @JvmStatic
        fun optionsOf(vararg ss: String): CueParser {
            try {
                val encoded = arrayOfNulls<ByteSeq>(ss.size)
                val buffer = ByteQueue()
                for (i2 in ss.indices) {
                    val s1 = ss[i2]
                    val replacements = JsonEscapes.REPLACEMENTS
                    // The same delimiter byte is written before and after the escaped text.
                    buffer.writeByte(34)
                    val length = s1.length
                    var last = 0
                    // For example, with a replacement for the character at index 3 of a
                    // six-character string, characters 0 to 2 are copied, the replacement is
                    // written, last becomes 4, and characters 4 to 5 are copied after the loop.
                    for (i5 in 0 until length) {
                        val ch = s1[i5]
                        val replacement: String
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < i5) {
                            buffer.writeRange(last, i5, s1)
                        }
                        buffer.writeString(replacement)
                        last = i5 + 1
                    }
                    if (last < length) {
                        buffer.writeRange(last, length, s1)
                    }
                    buffer.writeByte(34)
                    // One byte is read off the queue before everything still queued is taken as
                    // this string's entry.
                    buffer.readByte()
                    encoded[i2] = buffer.readSeq(buffer.size)
                }
                return CueParser(ss.clone(), Choices.of(encoded))
            } catch (e1: IOException) {
                throw AssertionError(e1)
            }
        }
    }
}
