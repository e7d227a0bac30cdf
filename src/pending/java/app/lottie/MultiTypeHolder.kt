package app.lottie

import accounts.DropboxAccount

import adapters.BodyConverter
import adapters.ResponseAdapter
import adapters.Source
import adapters.Subscriber

import adevents.AdLoadCallback
import adevents.RunnerKey

import adformats.ArtistEntry

import adloading.ArtistItem
import adloading.ArtistRunnerTask

import api.DropboxApiClient

import cache.CacheOwner

import collections.MeasurePolicy
import collections.ValueSet

import connection.ArtworkAction
import connection.CommitPlaylistBlock
import connection.JsonParser
import connection.NextAttempt
import connection.PageChangeListener
import connection.PaywallLauncher
import connection.ResponseState
import connection.TrackRequest

import app.support.ContextDataSourceFactory

import handlers.HandlerFactory

import http.ConnectionPlanner
import http.DefaultDns
import http.ResponseBody2

import layout.SegmentInfo

import playlist.PlaylistItemViewHolder

import providers.ObserverHolder
import providers.RequestOptions

import requests.RequestPair
import requests.RequestSource

import results.ResultCallback

import rewards.RewardHolder
import rewards.RewardedAdEntry

import selection.FetchContinuation

import app.subtitles.AccountSettings

import app.dropbox.DbxRawClient

import tasks.TaskQueueRunner

import text.ItemType

import textrange.ChunkWriter

import util.AdjustmentPolicy
import util.Closeables

import video.PlaybackMetricsCollector
import video.RendererCallback
import video.StreamUtils
import video.TimestampRequest
import video.UserMessage

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import android.view.Surface
import android.view.accessibility.AccessibilityNodeInfo

import androidx.activity.result.ActivityResult
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.net.Socket
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * One class serves many roles. The constructor sets `kind` and `payload`, and each method casts
 * `payload` to the type it needs, so calling a method that does not match how the holder was built
 * throws ClassCastException.
 */
open class MultiTypeHolder : AdLoadCallback, RendererCallback, OnUserEarnedRewardListener, PageChangeListener, ResultCallback,
    PlaylistItemViewHolder, ResponseAdapter, BodyConverter,
    ObserverHolder {
    @JvmField
    val kind: Int
    @JvmField
    var payload: Any?

    constructor(client: DropboxApiClient) {
        kind = 9
        payload = client.payload as zzco
    }

    constructor(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int,
        pingInterval: Int,
        retryOnFailure: Boolean,
        fastFallback: Boolean,
        client: DropboxApiClient
    ) {
        kind = 3
        payload = CommitPlaylistBlock(
            TaskQueueRunner.INSTANCE,
            TimeUnit.MINUTES,
            DefaultDns.INSTANCE,
            ConnectionPlanner(
                TaskQueueRunner.INSTANCE,
                connectTimeout,
                readTimeout,
                writeTimeout,
                pingInterval,
                retryOnFailure,
                fastFallback,
                client
            )
        )
    }

    constructor(settings: AccountSettings, account: DropboxAccount) {
        kind = 25
        payload = DropboxApiClient(DbxRawClient(settings, account), 21)
    }

    constructor(context: Context) {
        kind = 28
        payload = ContextDataSourceFactory(context, false)
    }

    constructor(uuid: UUID?, i: Int, bytes: ByteArray?) {
        kind = 20
        payload = uuid
    }

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Types other than 14, 17 and 24, including 21, leave payload null.
     */
    constructor(type: Int) {
        kind = type
        payload = null
        when (type) {
            14 -> {
                val looper: Looper = Looper.getMainLooper()
                payload = HandlerFactory.create(looper)
            }
            17 -> {
                val scatterMap: MeasurePolicy = MeasurePolicy()
                payload = scatterMap
            }
            21 -> {
            }
            24 -> {
                val builder: AudioAttributes.Builder = AudioAttributes.Builder()
                payload = builder
            }
        }
    }

    /**
     * Tries plans until one yields a connection. Cancellation is checked before each attempt. The
     * first IOException is kept and later ones are attached to it as suppressed, so the thrown
     * error shows every failed attempt once no plan is left.
     */
    override fun execute(): ArtworkAction {
        var firstException: IOException? = null
        while (true) {
            val planner: PaywallLauncher = payload as PaywallLauncher
            if (planner.call.isCanceled()) {
                throw IOException("Canceled")
            }
            try {
                val plan: JsonParser = planner.plan()
                if (!plan.isReady()) {
                    // connectFully runs only when connect returned neither a follow-up plan nor a
                    // failure.
                    var result: ResponseState = plan.connect()
                    if (result.nextPlan == null) {
                        if (result.throwable == null) {
                            result = plan.connectFully()
                        }
                    }
                    val nextPlan: NextAttempt? = result.nextPlan
                    val failure: Throwable? = result.throwable
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        // A follow-up plan goes on the front of the queue, so the next pass tries
                        // it before any other deferred plan.
                        planner.deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e: IOException) {
                if (firstException == null) {
                    firstException = e
                } else {
                    firstException.addSuppressed(e)
                }
                if (!planner.hasNext(null)) {
                    // Not null here, because it was assigned in this catch block or an earlier
                    // one.
                    throw firstException!!
                }
            }
        }
    }

    /**
     * surfaceReported is set even when no handler exists to post the event.
     */
    override fun notifySurfaceReady() {
        val renderer: StreamUtils = payload as StreamUtils
        val surface: Surface? = renderer.surface
        if (surface != null) {
            val dispatcher: PlaybackMetricsCollector = renderer.eventDispatcher
            val handler: Handler? = dispatcher.handler
            if (handler != null) {
                val elapsedRealtime: Long = SystemClock.elapsedRealtime()
                handler.post(UserMessage(dispatcher, surface, elapsedRealtime, 0))
            }
            renderer.surfaceReported = true
        }
    }

    /**
     * Response code and extras reach the receiver before the activity finishes. Only a result
     * other than RESULT_OK (-1) or a billing response other than OK (0) is logged.
     */
    override fun onActivityResult(obj: Any) {
        val result: ActivityResult = obj as ActivityResult
        val activity: ProxyBillingActivityV2 = payload as ProxyBillingActivityV2
        val intent: Intent? = result.data
        val responseCode: Int = zze.zzf(intent, "ProxyBillingActivityV2").responseCode
        val resultReceiver: ResultReceiver? = activity.d
        if (resultReceiver != null) {
            val extras: Bundle? = if (intent == null) null else intent.extras
            resultReceiver.send(responseCode, extras)
        }
        val resultCode: Int = result.resultCode
        if (resultCode != -1 || responseCode != 0) {
            val sb: StringBuilder = StringBuilder()
            sb.append("External offer dialog finished with resultCode: ")
            sb.append(resultCode)
            sb.append(" and billing's responseCode: ")
            sb.append(responseCode)
            zze.zzl("ProxyBillingActivityV2", sb.toString())
        }
        activity.finish()
    }

    override fun convert(obj: Any?): Any? {
        val body: ResponseBody2 = obj as ResponseBody2
        // A null conversion becomes Optional.empty rather than null.
        val optional: Optional<Any> = Optional.ofNullable((payload as BodyConverter).convert(body))
        return optional
    }

    override fun buildRequest(): Any {
        val request: TimestampRequest = payload as TimestampRequest
        val pair: RequestPair = RequestPair(request.source as RequestSource, request.options as RequestOptions)
        return pair
    }

    override fun getType(): Type {
        return payload as Type
    }

    override fun getCall(): TrackRequest {
        return payload as PaywallLauncher
    }

    /**
     * Only records a dropped buffer when a surface is attached.
     */
    override fun releaseSurface() {
        val renderer: StreamUtils = payload as StreamUtils
        if (renderer.surface != null) {
            renderer.recordDroppedBuffers(0, 1)
        }
    }

    /**
     * Stores one value directly and switches to a ValueSet on the second distinct value. Adding
     * the same instance again (===) changes nothing. For example, add(k, a) stores a, add(k, b)
     * stores {a, b}, and add(k, a) on a lone a leaves a.
     */
    fun addToMultiMap(obj: Any?, obj2: Any?) {
        val map: MeasurePolicy = payload as MeasurePolicy
        val index: Int = map.findInsertIndex(obj)
        val absent: Boolean
        if (index < 0) {
            absent = true
        } else {
            absent = false
        }
        val existing: Any?
        if (absent) {
            existing = null
        } else {
            existing = map.values[index]
        }
        var value: Any? = obj2
        if (existing != null) {
            if (existing is ValueSet) {
                existing.add(obj2)
                value = existing
            } else {
                if (existing !== obj2) {
                    val set: ValueSet = ValueSet()
                    set.add(existing)
                    set.add(obj2)
                    value = set
                } else {
                    value = existing
                }
            }
        }
        if (absent) {
            // A negative insert index encodes the free slot as its bitwise inverse, so -4 becomes
            // slot 3.
            val slot: Int = index.inv()
            map.keys[slot] = obj
            map.values[slot] = value
        } else {
            map.values[index] = value
        }
    }

    override fun subscribe(call: Source): Any {
        val subscriber: Subscriber = Subscriber(call)
        call.enqueue(DropboxApiClient(subscriber, 17))
        return subscriber
    }

    fun toAudioAttributesImpl(): AudioAttributesImpl {
        val attributes: AudioAttributes = (payload as AudioAttributes.Builder).build()
        return AudioAttributesImplApi21(attributes)
    }

    /**
     * The connection lock is held only to check for calls and take the socket out. Closing happens
     * after the lock is released. noNewExchanges stops the removed connection from being handed
     * out again.
     */
    fun closeIdleConnections() {
        val pool: CommitPlaylistBlock = payload as CommitPlaylistBlock
        val it: MutableIterator<ArtworkAction> = pool.connections.iterator()
        while (it.hasNext()) {
            val connection: ArtworkAction = it.next()
            val socket: Socket? = synchronized(connection) {
                if (connection.calls.isEmpty()) {
                    it.remove()
                    connection.noNewExchanges = true
                    connection.socket
                } else {
                    null
                }
            }
            if (socket != null) {
                Closeables.closeQuietly(socket)
            }
        }
        // With no connections left, pending cleanup work is cancelled.
        if (pool.connections.isEmpty()) {
            pool.cleanupQueue.cancelAll()
        }
        val valuesIterator = pool.states.values.iterator()
        if (valuesIterator.hasNext()) {
            // No entry of this map is of the expected type.
            valuesIterator.next()
            throw ClassCastException()
        }
    }

    /**
     * Looks only for final names, in the order JSON, ZIP, GZIP, and returns the first that exists
     * or null.
     */
    fun findCachedFile(url: String): File? {
        val file: File = File(getNetworkCacheDir(), cacheFileName(url, TrackViewHolder.JSON, false))
        val found: File?
        if (file.exists()) {
            found = file
        } else {
            val file2: File = File(getNetworkCacheDir(), cacheFileName(url, TrackViewHolder.ZIP, false))
            if (file2.exists()) {
                found = file2
            } else {
                val file3: File = File(getNetworkCacheDir(), cacheFileName(url, TrackViewHolder.GZIP, false))
                if (file3.exists()) {
                    found = file3
                } else {
                    found = null
                }
            }
        }
        return found
    }

    fun reset() {
    }

    /**
     * Kind 2 stores the result as a RewardedAdEntry, and every other kind stores it as an
     * ArtistEntry, in both cases under the key's id.
     */
    override fun onAdLoaded() {
        when (kind) {
            2 -> {
                val task = payload as ArtistRunnerTask
                val owner: ArtistItem = task.owner as ArtistItem
                val key: RunnerKey = task.key as RunnerKey
                owner.entries.put(key.id, task.result as RewardedAdEntry)
            }
            else -> {
                val task = payload as ArtistRunnerTask
                val owner = task.owner as ArtistItem
                val key = task.key as RunnerKey
                owner.entries.put(key.id, task.result as ArtistEntry)
            }
        }
    }

    override fun onUserEarnedReward(item: RewardItem) {
        (payload as RewardHolder).listener.onUserEarnedReward()
    }

    /**
     * A plain file with the directory's name is deleted so mkdirs can create the directory. This
     * runs on every call, so a deleted directory is recreated.
     */
    fun getNetworkCacheDir(): File {
        val owner: CacheOwner = payload as CacheOwner
        val file: File = File(owner.context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Returns true only when the pair was present. Removing the last value of a ValueSet also
     * drops the key. A single value is matched with equals here, while addToMultiMap and
     * removeValue match it by identity.
     */
    fun removeMapping(obj: Any?, obj2: Any?): Boolean {
        val map: MeasurePolicy = payload as MeasurePolicy
        val existing: Any? = map.get(obj)
        if (existing == null) {
            return false
        }
        val removed: Boolean
        if (existing is ValueSet) {
            val setRemoved: Boolean = existing.remove(obj2)
            if (setRemoved && existing.isEmpty()) {
                map.remove(obj)
            }
            return setRemoved
        }
        if (existing == obj2) {
            map.remove(obj)
            removed = true
        } else {
            removed = false
        }
        return removed
    }

    /**
     * Removes obj from every key. A key is dropped when its ValueSet becomes empty or its single
     * value is obj itself.
     */
    fun removeValue(obj: Any?) {
        val map: MeasurePolicy = payload as MeasurePolicy
        val metadata: LongArray = map.metadata
        val lastIndex: Int = metadata.size - 2
        if (lastIndex >= 0) {
            var i: Int = 0
            while (true) {
                var group: Long = metadata[i]
                // Each metadata word covers 8 slots; a byte below 0x80 marks an occupied slot.
                if (((group.inv() shl 7) and group and -9187201950435737472L) != -9187201950435737472L) {
                    // Evaluates to 8 for every word before lastIndex and to 7 for the word at
                    // lastIndex, where (0).inv() ushr 31 is 1. Only that last word has fewer
                    // slots, so a short group ends the scan.
                    val groupSize: Int = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        if ((group and 0xffL) < 128L) {
                            val index: Int = (i shl 3) + j
                            val value: Any? = map.values[index]
                            val matches: Boolean
                            if (value is ValueSet) {
                                value.remove(obj)
                                matches = value.isEmpty()
                            } else {
                                matches = value === obj
                            }
                            if (matches) {
                                map.removeValueAt(index)
                            }
                        }
                        // Moves the next slot's metadata byte into the low 8 bits.
                        group = group shr 8
                    }
                    if (groupSize != 8) {
                        return
                    }
                }
                if (i == lastIndex) {
                    return
                }
                i++
            }
        }
    }

    /**
     * Usage 1 is AudioAttributes.USAGE_MEDIA.
     */
    fun setUsageMedia(): MultiTypeHolder {
        (payload as AudioAttributes.Builder).setUsage(1)
        return this

    }

    fun configureMedia(): MultiTypeHolder {
        return setUsageMedia()

    }

    fun setSelectionState(
        layoutResult: SegmentInfo,
        position: Long,
        isStartHandle: Boolean,
        adjustment: AdjustmentPolicy
    ) {
        val range = ItemType.updateSelection(payload as ItemType, layoutResult, position, isStartHandle, false, adjustment, false)
        // A collapsed range shows the cursor handle, and any other range shows selection handles.
        val handle: FetchContinuation = if (ChunkWriter.isCollapsed(range)) FetchContinuation.Cursor else FetchContinuation.Selection
        (payload as ItemType).setHandleState(handle)
    }

    /**
     * Writes to the ".temp" name, which findCachedFile never looks up. Both streams are closed
     * even when reading or writing throws, the output stream first.
     */
    @Throws(IOException::class)
    fun writeToCache(url: String, inputStream: InputStream, type: TrackViewHolder): File {
        val cacheFileName: String = cacheFileName(url, type, true)
        val file: File = File(getNetworkCacheDir(), cacheFileName)
        try {
            val fileOutputStream: OutputStream = FileOutputStream(file)
            try {
                val buffer: ByteArray = ByteArray(1024)
                var readChunk: Int = 0
                while (-1 != inputStream.read(buffer).also { readChunk = it }) {
                    fileOutputStream.write(buffer, 0, readChunk)
                }
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } finally {
            inputStream.close()
        }
        return file
    }

    companion object {
        @JvmStatic
        fun cacheFileName(url: String, type: TrackViewHolder, temporary: Boolean): String {
            var extension: String = type.extension
            if (temporary) {
                extension = ".temp" + extension
            }
            val name: String = url.replace("\\W+".toRegex(), "")
            val extraSpace: Int = 242 - extension.length
            var hashedName: String
            if (name.length > extraSpace) {
                try {
                    val digest: MessageDigest = MessageDigest.getInstance("MD5")
                    val bytes: ByteArray = digest.digest(name.toByteArray())
                    val sb: StringBuilder = StringBuilder()
                    val length: Int = bytes.size
                    var i: Int = 0
                    while (i < length) {
                        // Formatter adds 256 to a negative Byte, so each byte always gives exactly
                        // two hex digits.
                        sb.append(java.lang.String.format("%02x", java.lang.Byte.valueOf(bytes[i])))
                        i++
                    }
                    hashedName = sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5, the name is cut to the space left, which still fits the limit.
                    hashedName = name.substring(0, extraSpace)
                }
            } else {
                hashedName = name
            }
            val sb2: StringBuilder = StringBuilder()
            sb2.append("lottie_cache_")
            sb2.append(hashedName)
            sb2.append(extension)
            return sb2.toString()
        }

        @JvmStatic
        fun ofCollection(rowCount: Int, columnCount: Int, selectionMode: Int): MultiTypeHolder {
            // Kind 1 wraps a non-hierarchical CollectionInfo.
            val holder: MultiTypeHolder = MultiTypeHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode) as Any, 1)
            return holder
        }
    }
}
