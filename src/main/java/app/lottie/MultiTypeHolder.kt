/*
 * Wraps one payload object, chosen by the constructor, and serves whichever interface method
 * matches that payload's runtime type, so a method called on a holder built for another purpose
 * fails with a ClassCastException. The only shared state is the kind tag and the payload, and both
 * are set only in constructors. Network connection finding, Lottie cache file handling, a
 * key-to-values map, audio attributes, billing results, ad and reward callbacks and Retrofit
 * adaptation each cast payload and delegate to it. The cache methods create the cache directory on
 * demand, so they need no setup call first.
 */
package app.lottie

import adapters.Subscriber

import adevents.AdLoadCallback
import adevents.RunnerKey

import adformats.ArtistEntry

import adloading.ArtistItem
import adloading.ArtistRunnerTask

import api.DropboxApiClient

import cache.CacheOwner

import app.support.ContextDataSourceFactory

import playlist.PlaylistItemViewHolder

import providers.ObserverHolder
import providers.RequestOptions

import requests.RequestPair
import requests.RequestSource

import rewards.RewardHolder
import rewards.RewardedAdEntry

import selection.FetchContinuation

import text.ItemType

import util.AdjustmentPolicy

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
import androidx.activity.result.ActivityResultCallback
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.os.HandlerCompat
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21

import com.airbnb.lottie.network.FileExtension
import com.android.billingclient.api.ProxyBillingActivityV2
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze

import okhttp3.ConnectionPool
import okhttp3.ResponseBody
import okhttp3.internal.connection.ExchangeFinder
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.connection.RoutePlanner

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * One instance implements many unrelated callbacks, but only the methods whose cast matches the
 * payload given at construction can run on it.
 */
open class MultiTypeHolder : AdLoadCallback, RendererCallback, OnUserEarnedRewardListener, ExchangeFinder, ActivityResultCallback<Any>,
    PlaylistItemViewHolder, CallAdapter<Any?, Any>, Converter<Any?, Any?>,
    ObserverHolder {
    /**
     * Only onAdLoaded reads this tag: kind 2 expects a rewarded entry, and every other kind
     * expects an artist entry.
     */
    @JvmField
    val kind: Int
    /**
     * Declared var but assigned only by constructors, so each method sees the object chosen at
     * construction.
     */
    @JvmField
    var payload: Any?

    constructor(client: DropboxApiClient) {
        kind = 9
        // The cast runs at construction, so a client whose payload is not a zzco fails here rather
        // than later.
        payload = client.payload as zzco
    }

    constructor(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int,
        pingInterval: Int,
        retryOnFailure: Boolean,
        fastFallback: Boolean,
        client: RouteDatabase
    ) {
        // The pool keeps at most 5 idle connections, each evicted after 5 idle minutes, and
        // closeIdleConnections later empties it.
        kind = 3
        // OkHttp's public pool takes no timeouts or route flags: its route planner gets them from
        // the OkHttpClient that uses the pool.
        payload = ConnectionPool(
            5,
            5L,
            TimeUnit.MINUTES
        )
    }

    constructor(settings: DbxRequestConfig, account: DbxCredential) {
        kind = 25
        // Keeps only the files route of a Dropbox v2 client built from the request config and
        // credential.
        payload = DbxClientV2(settings, account).files()
    }

    constructor(context: Context) {
        kind = 28
        payload = ContextDataSourceFactory(context)
    }

    constructor(uuid: UUID?, i: Int, bytes: ByteArray?) {
        kind = 20
        // Stores only the uuid, which may be null.
        payload = uuid
    }

    constructor(payload: Any?, kind: Int) {
        // Generic form: ofCollection builds its holder through this with kind 1.
        this.kind = kind
        this.payload = payload
    }

    constructor(type: Int) {
        kind = type
        payload = null
        // Only types 14, 17 and 24 get a payload, and every other type, including 21, keeps
        // payload null.
        when (type) {
            14 -> {
                val looper: Looper = Looper.getMainLooper()
                // An async handler on the main looper posts messages that are not held back by
                // synchronization barriers.
                payload = HandlerCompat.createAsync(looper)
            }
            17 -> {
                val scatterMap: MutableScatterMap<Any?, Any?> = MutableScatterMap()
                // This map backs addToMultiMap, removeMapping and removeValue, and each key's
                // value is either one object or a set of them.
                payload = scatterMap
            }
            21 -> {
            }
            24 -> {
                val builder: AudioAttributes.Builder = AudioAttributes.Builder()
                // The builder stays mutable so setUsageMedia can change it before
                // toAudioAttributesImpl builds it.
                payload = builder
            }
        }
    }

    /**
     * Tries route plans until one connects, throwing the first IOException with every later one
     * suppressed once the planner has no routes left.
     */
    override fun find(): RealConnection {
        var firstException: IOException? = null
        while (true) {
            val planner: RoutePlanner = payload as RoutePlanner
            if (planner.isCanceled()) {
                throw IOException("Canceled")
            }
            try {
                val plan: RoutePlanner.Plan = planner.plan()
                if (!plan.isReady) {
                    // Connecting a plan that is not ready starts with TCP, and TLS is attempted
                    // only when TCP neither failed nor produced a follow-up plan.
                    var result: RoutePlanner.ConnectResult = plan.connectTcp()
                    if (result.nextPlan == null) {
                        if (result.throwable == null) {
                            result = plan.connectTlsEtc()
                        }
                    }
                    val nextPlan: RoutePlanner.Plan? = result.nextPlan
                    val failure: Throwable? = result.throwable
                    if (failure != null) {
                        // An IOException thrown here is caught below and counted as a failed
                        // attempt, while any other Throwable leaves find at once.
                        throw failure
                    }
                    if (nextPlan != null) {
                        // Pushing the follow-up plan to the front makes the planner try it before
                        // other routes on the next pass.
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
                // Passing null asks whether any route remains at all, and with none left the first
                // recorded failure is thrown.
                if (!planner.hasNext(null)) {
                    throw firstException!!
                }
            }
        }
    }

    /**
     * Acts only when a surface exists: it posts a message carrying the surface and the current
     * elapsed-realtime timestamp to the dispatcher's handler, if the dispatcher has one.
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
            // Set whenever a surface exists, even when no handler was available to post the
            // message.
            renderer.surfaceReported = true
        }
    }

    /**
     * Forwards the billing response code and the intent extras to the activity's receiver, logs
     * unsuccessful outcomes and always finishes the activity.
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
        // A resultCode of -1 is Activity.RESULT_OK, so a log entry is written when the dialog was
        // not OK or billing returned a nonzero response code.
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
        // The delegate converter's result is wrapped so that a null body conversion comes back as
        // Optional.empty instead of null.
        val body: ResponseBody = obj as ResponseBody
        @Suppress("UNCHECKED_CAST")
        val optional: Optional<Any> = Optional.ofNullable((payload as Converter<ResponseBody, Any>).convert(body))
        return optional
    }

    override fun buildRequest(): Any {
        val request: TimestampRequest = payload as TimestampRequest
        // Both fields are cast, so a request carrying other types fails here.
        val pair: RequestPair = RequestPair(request.source as RequestSource, request.options as RequestOptions)
        return pair
    }

    override fun responseType(): Type {
        return payload as Type
    }

    override val routePlanner: RoutePlanner
        get() = payload as RoutePlanner

    override fun releaseSurface() {
        // Records only while a surface is attached, and does nothing otherwise.
        val renderer: StreamUtils = payload as StreamUtils
        if (renderer.surface != null) {
            renderer.recordDroppedBuffers(0, 1)
        }
    }

    /**
     * Stores one value directly and switches to a set on the second distinct value. Adding
     * the same instance again (===) changes nothing. For example, add(k, a) stores a, add(k, b)
     * stores {a, b}, and add(k, a) on a lone a leaves a.
     */
    fun addToMultiMap(obj: Any?, obj2: Any?) {
        val map: MutableScatterMap<Any?, Any?> = payload as MutableScatterMap<Any?, Any?>
        val existing: Any? = map[obj]
        var value: Any? = obj2
        if (existing != null) {
            if (existing is MutableScatterSet<*>) {
                (existing as MutableScatterSet<Any?>).add(obj2)
                value = existing
            } else {
                // An equal but distinct instance still creates a set, and because the set
                // deduplicates with equals it may then hold a single element.
                if (existing !== obj2) {
                    val set: MutableScatterSet<Any?> = MutableScatterSet<Any?>()
                    set.add(existing)
                    set.add(obj2)
                    value = set
                } else {
                    value = existing
                }
            }
        }
        map[obj] = value
    }

    /**
     * Returns the subscriber at once, and the result reaches it later through the callback given
     * to enqueue.
     */
    override fun adapt(call: Call<Any?>): Any {
        val subscriber: Subscriber = Subscriber(call)
        call.enqueue(DropboxApiClient(subscriber, 17))
        return subscriber
    }

    fun toAudioAttributesImpl(): AudioAttributesImpl {
        val attributes: AudioAttributes = (payload as AudioAttributes.Builder).build()
        // The built attributes are placed straight into the API 21 implementation's field.
        return AudioAttributesImplApi21().apply { mAudioAttributes = attributes }
    }

    fun closeIdleConnections() {
        (payload as ConnectionPool).evictAll()
    }

    fun findCachedFile(url: String): File? {
        // Looks up the non-temporary names in the order JSON, ZIP, GZIP and returns the first that
        // exists, or null; each lookup may create the cache directory.
        val file: File = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.JSON, false))
        val found: File?
        if (file.exists()) {
            found = file
        } else {
            val file2: File = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.ZIP, false))
            if (file2.exists()) {
                found = file2
            } else {
                val file3: File = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.GZIP, false))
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
     * Both branches store the task result in the owner's entries under the key's id, differing
     * only in the entry type the cast requires.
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

    fun getNetworkCacheDir(): File {
        val owner: CacheOwner = payload as CacheOwner
        val file: File = File(owner.context.cacheDir, "lottie_network_cache")
        // A plain file with the directory's name would stop mkdirs, so it is deleted first.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Returns true only when the pair was present. Removing the last value of a set also
     * drops the key. A single value is matched with equals here, while addToMultiMap and
     * removeValue match it by identity.
     */
    fun removeMapping(obj: Any?, obj2: Any?): Boolean {
        val map: MutableScatterMap<Any?, Any?> = payload as MutableScatterMap<Any?, Any?>
        val existing: Any? = map.get(obj)
        if (existing == null) {
            return false
        }
        val removed: Boolean
        if (existing is MutableScatterSet<*>) {
            val setRemoved: Boolean = (existing as MutableScatterSet<Any?>).remove(obj2)
            // The key is dropped only when this removal emptied the set, so the map never keeps an
            // empty set.
            if (setRemoved && existing.isEmpty()) {
                map.remove(obj)
            }
            return setRemoved
        }
        // existing is non-null here, so a null obj2 never matches.
        if (existing == obj2) {
            map.remove(obj)
            removed = true
        } else {
            removed = false
        }
        return removed
    }

    /**
     * Removes obj from every key. A key is dropped when its set becomes empty or its single
     * value is obj itself.
     */
    fun removeValue(obj: Any?) {
        val map: MutableScatterMap<Any?, Any?> = payload as MutableScatterMap<Any?, Any?>
        // removeIf both shrinks sets in place and drops keys whose set emptied or whose lone value
        // was obj.
        map.removeIf { _, value ->
            val matches: Boolean
            if (value is MutableScatterSet<*>) {
                (value as MutableScatterSet<Any?>).remove(obj)
                matches = value.isEmpty()
            } else {
                matches = value === obj
            }
            matches
        }
    }

    fun setUsageMedia(): MultiTypeHolder {
        (payload as AudioAttributes.Builder).setUsage(1)
        return this

    }

    fun configureMedia(): MultiTypeHolder {
        return setUsageMedia()

    }

    fun setSelectionState(
        layoutResult: TextLayoutResult,
        position: Long,
        isStartHandle: Boolean,
        adjustment: AdjustmentPolicy
    ) {
        // The selection is updated first, and a collapsed range then shows the cursor handle while
        // any other range shows selection handles.
        val range = (payload as ItemType).updateSelection(layoutResult, position, isStartHandle, false, adjustment, false)
        val handle: FetchContinuation = if (range.collapsed) FetchContinuation.Cursor else FetchContinuation.Selection
        (payload as ItemType).setHandleState(handle)
    }

    @Throws(IOException::class)
    fun writeToCache(url: String, inputStream: InputStream, type: FileExtension): File {
        // Data is written under the temporary name, which has .temp before the extension, so
        // findCachedFile does not see it, and an existing file with that name is truncated.
        val cacheFileName: String = cacheFileName(url, type, true)
        val file: File = File(getNetworkCacheDir(), cacheFileName)
        try {
            val fileOutputStream: OutputStream = FileOutputStream(file)
            try {
                val buffer: ByteArray = ByteArray(1024)
                var readChunk: Int = 0
                // Copies in 1024-byte chunks until read returns -1.
                while (-1 != inputStream.read(buffer).also { readChunk = it }) {
                    fileOutputStream.write(buffer, 0, readChunk)
                }
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } finally {
            // Both streams are closed, output first, even when reading or writing throws.
            inputStream.close()
        }
        return file
    }

    companion object {
        @JvmStatic
        fun cacheFileName(url: String, type: FileExtension, temporary: Boolean): String {
            var extension: String = type.extension
            if (temporary) {
                extension = ".temp" + extension
            }
            val name: String = url.replace("\\W+".toRegex(), "")
            val extraSpace: Int = 242 - extension.length
            var hashedName: String
            // A name over the limit is replaced by its MD5 digest as 32 hex characters, or, if MD5
            // is unavailable, cut to the limit.
            if (name.length > extraSpace) {
                try {
                    val digest: MessageDigest = MessageDigest.getInstance("MD5")
                    val bytes: ByteArray = digest.digest(name.toByteArray())
                    val sb: StringBuilder = StringBuilder()
                    val length: Int = bytes.size
                    var i: Int = 0
                    while (i < length) {
                        // Formatting a Byte with %02x adds 256 to negative values, so every byte
                        // gives exactly two hex digits.
                        sb.append(java.lang.String.format("%02x", java.lang.Byte.valueOf(bytes[i])))
                        i++
                    }
                    hashedName = sb.toString()
                } catch (e: NoSuchAlgorithmException) {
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
            // The collection info is created as non-hierarchical and wrapped with kind 1.
            val holder: MultiTypeHolder = MultiTypeHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode) as Any, 1)
            return holder
        }
    }
}
