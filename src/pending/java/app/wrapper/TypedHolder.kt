/*
 * Wraps one untyped `value` together with a `kind` tag, and implements many unrelated interfaces
 * by casting `value` to whatever each method needs. The constructors set the pairing: kinds 9, 12
 * and 17 start with fresh containers, a Context plus Uri gives a content-provider client as kind
 * 11, ContentInfo gives kind 16, and two floats give kind 14. Methods other than `k()` and
 * `toString()` never check `kind`. Calling a method that does not match the stored value therefore
 * throws `ClassCastException` or `NullPointerException`, so callers must only use the methods
 * fitting how the instance was built.
 */
package app.wrapper

import android.content.ClipData
import android.content.ComponentName
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.util.SparseArray
import android.view.ContentInfo
import android.view.MenuItem

import androidx.lifecycle.Y_2
import androidx.media3.exoplayer.drm.DrmSession

import app.main.handlers.PlaybackQueue
import app.media.list.LoadAndShowCoroutine
import app.media.list.LoadTracksByItemCoroutine
import app.media.list.MediaListAdapter
import app.media.list.RefreshListCoroutine
import app.media.list.TrackMenuListener
import app.ui.DialogUtils

import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import com.at.components.seekark.SeekArc
import com.at.player.PlayerService
import com.at.ui.dialogs.PlaybackSpeedPicker

import e2.x_2

import hb.G_2

import runtime.E_2
import runtime.F_2
import runtime.s_2
import runtime.t_2

import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds a single wrapped [value] whose meaning depends on [kind].
 */
class TypedHolder(var value: Any?, val kind: Int) : t_2,
    j6.a_2,
    E_2, sa.g_2, n.k_2, org.chromium.net.c_2,
    s2.i, w1.a_2, y.r_2, X4.a_2, z1.g_2 {

    /**
     * The value starts null, and only kinds 9, 12 and 17 replace it with an empty container. Any
     * other kind stays null.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            9 -> value = SparseArray<Any>()
            12 -> value = v.m_2(null)
            17 -> value = CopyOnWriteArrayList<Any>()
        }
    }

    /**
     * `acquireUnstableContentProviderClient` returns null when no provider matches. `c()` and
     * `close()` tolerate that null.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        11
    )

    constructor(contentInfo: ContentInfo) : this(contentInfo, 16)

    /**
     * The float pair is wrapped in `y.z_2` with a fixed third argument and tagged as kind 14,
     * which is what `get()` returns.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(y.z_2(dampingRatio, stiffness, 0.01f), 14)

    /**
     * Unlike `b()`, `f()` and `getFlags()`, this accessor allows a null value instead of throwing.
     */
    override fun a(): ContentInfo? {
        return value as ContentInfo?
    }

    override fun b(): Int {
        return (value as ContentInfo).source
    }

    /**
     * Returns null when no client was acquired or when the provider call fails remotely. The
     * selection is fixed to `query = ?`, so `selectionArgs` must supply that single placeholder,
     * and a null `uri` throws at `uri!!`.
     */
    override fun c(uri: Uri?, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = value as ContentProviderClient?
        if (client == null) {
            return null
        }
        return try {
            client.query(uri!!, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    /**
     * Does nothing when no client was acquired.
     */
    override fun close() {
        (value as ContentProviderClient?)?.release()
    }

    /**
     * Returns false only when the listener stored in `e` is null. Every other item id, including
     * unmatched ones, returns true and counts as handled. The listener's `providerId`, `id` and
     * `provider` are reused as the adapter, the item key and the toast text.
     */
    override fun d(menu: n.m_2?, menuItem: MenuItem): Boolean {
        val action = (value as D4.i).e as TrackMenuListener? ?: return false

        val mediaListAdapter = action.providerId as MediaListAdapter
        val configOrAction = action.id
        val siteUrl = action.provider as String

        val id = menuItem.itemId
        // Only a non-empty load replaces playback, resets the playlist position to 0 and refreshes
        // the activity.
        if (id == R.id.track_overflow_queue) {
            val tracksToQueue = mediaListAdapter.loadTrack(configOrAction)
            if (tracksToQueue.hasTracks()) {
                PlaybackQueue.playPlaylist(tracksToQueue, 1, 0, 0L)
                Options.playlistPosition = 0
                BaseApplication.updateActivityPlaylist()
            }
        } else if (id == R.id.track_overflow_add) {
            val context = mediaListAdapter.context
            val lastModifiedPlaylistId = Options.lastModifiedPlaylistId
            // The coroutine is launched in the fragment's lifecycle scope. The toast on the next
            // step fires right away, not when loading finishes.
            G_2.q(
                Y_2.g(mediaListAdapter.fragment),
                ob.d_2.b,
                LoadTracksByItemCoroutine(
                    context,
                    lastModifiedPlaylistId,
                    mediaListAdapter,
                    configOrAction,
                    null
                ),
                2
            )
            mediaListAdapter.showToast(siteUrl)
        } else if (id == R.id.overflow_play) {
            val handlerActions = mediaListAdapter
            // The same scope is both the launch scope and an argument to the coroutine, so its
            // work is tied to that fragment.
            val scope = Y_2.g(handlerActions.fragment)
            G_2.q(
                scope,
                ob.d_2.b,
                LoadAndShowCoroutine(
                    handlerActions,
                    scope,
                    configOrAction,
                    null
                ),
                2
            )
        } else if (id == R.id.overflow_download) {
            val adapter = mediaListAdapter

            val tracksToDownload = adapter.loadTrack(configOrAction)
            // The toast and the playlist refresh happen only when `isNetworkAllowed` returns true
            // for the loaded tracks.
            if (PlaybackQueue.isNetworkAllowed(tracksToDownload.tracks)) {
                DialogUtils.postToast(
                    adapter.context,
                    0,
                    adapter.context.getString(2131886132)
                        .format(adapter.context.getString(2131887298))
                )
                BaseApplication.updateActivityPlaylist()
            }
        } else if (id == R.id.overflow_play_next) {
            val adapter2 = mediaListAdapter
            val trackQueueIfLeaf = adapter2.loadTrack(configOrAction)
            val tracksToInsert = trackQueueIfLeaf.tracks
            // When insertion succeeds, it shows a toast, relaunches the list refresh in the
            // fragment scope and updates the activity playlist.
            if (PlaybackQueue.insertTracksAfterCurrent(tracksToInsert)) {
                DialogUtils.postToastRunnable(adapter2.context, 2131887717, 0)
                G_2.q(
                    Y_2.g(adapter2.fragment),
                    ob.d_2.b,
                    RefreshListCoroutine(adapter2, null),
                    2
                )
                BaseApplication.updateActivityPlaylist()
            }
        }
        return true
    }

    @Throws(IOException::class)
    override fun e(): FileChannel {
        val parcelFileDescriptor = value as ParcelFileDescriptor?
        if (parcelFileDescriptor!!.statSize == -1L) {
            parcelFileDescriptor.close()
            throw IllegalArgumentException("Not a file: $parcelFileDescriptor")
        }
        return ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).channel
    }

    override fun f(): ClipData? {
        return (value as ContentInfo).clip
    }

    /**
     * The stored value must be a ContentResolver.
     */
    override fun g(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.n_2(
            1,
            uri,
            value as ContentResolver
        )
    }

    /**
     * `index` is ignored, and the same wrapped `y.z_2` is returned for every position.
     */
    override fun get(index: Int): y.y_2? {
        return value as y.z_2?
    }

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    override fun h(contentType: sa.f_2): Boolean {
        // The comparison is delegated to `contentType.s` against the stored `sa.f_2`.
        return contentType.s(value as sa.f_2)
    }

    override fun i(
        assetManager: AssetManager,
        assetPath: String
    ): com.bumptech.glide.load.data.e_2 {
        // The loader is built only from the arguments, and `value` is not used.
        return com.bumptech.glide.load.data.k_2(
            assetManager,
            assetPath,
            1
        )
    }

    /**
     * The add and remove listener methods are both no-ops.
     */
    fun addListener(listener: o2.d_2?) {}

    override fun k(factory: j6.y_2): s_2 {
        // `factory` is unused. Kind 1 needs an AssetManager value, and every other kind gets an
        // `F_2` wrapping this holder.
        return when (kind) {
            1 -> j6.b_2(0, value as AssetManager, this)
            else -> F_2(this)
        }
    }

    /**
     * Always reports no DRM info, while `getDrmSessionException` just returns the stored value.
     */
    fun getDrmInfo(): k2.a_2? {
        return null
    }

    fun getDrmSessionException(): DrmSession.DrmSessionException? {
        return value as DrmSession.DrmSessionException?
    }

    override fun n(seekArc: SeekArc, progress: Int, fromUser: Boolean) {
        // Progress below 10 is raised to 10, so progress 5 yields 0.10 and 150 yields 1.50.
        // `fromUser` is ignored, so the speed is applied on every change. Formatting uses the
        // default locale, so the decimal separator can be a comma.
        val calcProgress = if (progress < 10) 10 else progress
        val speed = (calcProgress / 100.0f)
        val csv = (value as PlaybackSpeedPicker).speedText
        csv?.text = String.format("%.2f", speed)
        PlaybackSpeedPicker.applyPlaybackSpeed(speed)
    }

    /**
     * Both getters return fixed values: the `e2.f_2.a` constant and priority 1.
     */
    fun getUuid(): UUID {
        return e2.f_2.a
    }

    fun getPriority(): Int {
        return 1
    }

    /**
     * Needs a `v.m_2` value, such as the one kind 12 creates, which persists across calls as
     * per-key state. Each sample's output is built from the state stored before it, and only then
     * is that state updated. For a key seen first, the earlier fields copy the sample's own `b`
     * and `d` with flag false. Later samples take them from the stored state, with its time passed
     * through `positionCalculator.E`.
     */
    fun buildSamples(event: Y3.l_2, positionCalculator: E0.B_2): s6.q_2 {
        val samples = event.b as ArrayList<*>
        val size = samples.size
        // The output map is presized to the number of samples.
        val longSparseArray = v.m_2(size)
        val values = value as v.m_2
        for (sample in samples) {
            val allTime = sample as x0.r_2
            val previous = values.d(allTime.a) as x0.q_2?
            val subscriptionStatus: Long
            val timeUs: Long
            val isPlaying: Boolean
            if (previous == null) {
                subscriptionStatus = allTime.b
                timeUs = allTime.d
                isPlaying = false
            } else {
                timeUs = positionCalculator.E(previous.b)
                subscriptionStatus = previous.a
                isPlaying = previous.c
            }
            longSparseArray.i(
                allTime.a, x0.p_2(
                    allTime.a,
                    allTime.b,
                    allTime.d,
                    allTime.e,
                    allTime.f,
                    subscriptionStatus,
                    timeUs,
                    isPlaying,
                    allTime.g,
                    allTime.i,
                    allTime.j,
                    allTime.k
                )
            )
            // Remember pointers that are still down; drop the rest.
            val trackKey = allTime.a
            if (allTime.e) {
                val state = x0.q_2(allTime.b, allTime.c, allTime.e)
                values.i(trackKey, state)
            } else {
                values.j(trackKey)
            }
        }
        return s6.q_2(longSparseArray, event)
    }

    fun removeListener(listener: o2.d_2?) {}

    /**
     * A no-op.
     */
    override fun s(menu: n.m_2?) {}

    @Throws(IOException::class)
    override fun t(configuration: G0.b_2): s2.j_2 {
        // Below level 23 the call returns early with the default factory, before the stored value
        // is ever touched.
        if (h2.u_2.a < 23) return okhttp3.internal.publicsuffix.a_2(10).t(configuration)
        // Asynchronous adapters on API 31+, or on API 28+ for Amazon TV devices.
        if (h2.u_2.a >= 31 || (h2.u_2.a >= 28 && (value as PlayerService).packageManager.hasSystemFeature(
                "com.amazon.hardware.tv_screen"
            ))
        ) {
            // The track type comes from the `n` field of the configuration's format and is logged
            // before the asynchronous factory is built.
            val trackType = x_2.g((configuration.c as androidx.media3.common.b_2).n)
            h2.j_2.r("Creating an asynchronous MediaCodec adapter for track type " + h2.u_2.C(trackType))
            return Y3.c_2(trackType).t(configuration)
        }
        return okhttp3.internal.publicsuffix.a_2(10).t(configuration)
    }

    override fun toString(): String {
        // Kind 7 expects a ComponentName, kind 16 prints the ContentInfo (or null), and other
        // kinds fall back to the default object string.
        when (kind) {
            7 -> {
                val componentName = value as ComponentName
                return "ProviderMetadata{ componentName=${componentName.flattenToShortString()} }"
            }

            16 -> return "ContentInfoCompat{${value as ContentInfo?}}"
            else -> return super.toString()
        }
    }

    /**
     * Rejects every URL.
     */
    fun isSupportedMimeType(url: String): Boolean {
        return false
    }

}
