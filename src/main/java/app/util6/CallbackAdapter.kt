/*
 * Adapts one object to several unrelated listener interfaces: the Media3 listener event, a codec
 * predicate, a future resolver, a Play services success listener, an insets listener, a
 * rewarded-ad listener and a track option factory. The constructors only fill the two fields, and
 * each interface method casts `target` to the type it needs. Only `invoke` reads `kind` to choose
 * a branch. All other methods behave the same whatever `kind` holds.
 */
package app.util6

import android.view.View
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import app.analytics.PlaybackStats
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import kotlinx.coroutines.Deferred
import app.callbacks.CompletionRelay
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as CodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil as CodecSupport
import app.codec.DecoderPredicate
import androidx.media3.common.util.ListenerSet.Event as ListenerEvent
import app.common.SourceHolder
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver as CompleterResolver
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as FutureCompleter
import androidx.media3.common.Player.Listener as PlayerListener
import androidx.media3.common.Tracks as TrackInfo
import androidx.media3.common.TrackGroup as TrackSet
import app.player.PlayerConfig
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters as SelectionParams
import app.selection.TrackOption
import app.selection.TrackOptionFactory
import androidx.media3.exoplayer.source.MediaLoadData as LoadEvent
import androidx.media3.exoplayer.source.LoadEventInfo as LoadInfo
import app.storage.OptionsStore
import androidx.media3.common.text.CueGroup as CaptionGroup
import ui.Toasts as ToastUtils
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsState
import com.at.components.options.Options
import com.at.ui.chat.ChatActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.collect.ImmutableList
import com.inmobi.media.P0_2
import com.inmobi.media.Q0_2
import java.io.IOException

/**
 * Shared callback implementation; [kind] selects the behaviour of [invoke]
 * and [target] holds the captured object.
 */
class CallbackAdapter : ListenerEvent<Any>, DecoderPredicate, CompleterResolver<Any?>, OnSuccessListener<Any?>,
    InsetsListener, OnUserEarnedRewardListener, TrackOptionFactory {
    /**
     * Chooses the branch of `invoke`. Any value without its own branch, such as 4, 7 or 9, falls
     * into the final branch.
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type must match the callback in use: a Format for `evaluate`, a Deferred for
     * `attachCompleter`, Parameters for `create`, a View for insets, a ChatActivity for rewards. A
     * mismatch throws ClassCastException at the cast.
     */
    @JvmField
    val target: Any?

    constructor(target: SourceHolder, config: PlayerConfig) {
        kind = 9
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The EventTime is accepted but not stored. Only `kind` and `target` are kept.
     */
    constructor(tracker: EventTime, target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Keeps only the load data, and fixes `kind` at 7 so that `invoke` takes its final branch and
     * records the load's data type. The event time, load info, error and flag are all dropped.
     */
    constructor(tracker: EventTime, info: LoadInfo, target: LoadEvent, error: IOException, flag: Boolean) {
        kind = 7
        this.target = target
    }

    // 1 when the codec handles the format's mime type (or its alternative) and supports the format
    override fun evaluate(o: Any?): Int {
        val codec = o as CodecInfo
        val format = target as androidx.media3.common.Format
        val mimeType = format.sampleMimeType
        val codecMimeType = codec.mimeType
        // Both tests must pass. A codec whose mime type equals the format's alternative mime type,
        // but which fails the functional support check, still yields 0.
        return if ((codecMimeType == mimeType || codecMimeType == CodecSupport.getAlternativeCodecMimeType(format)) &&
            codec.isFormatFunctionallySupported(format)
        ) 1 else 0
    }

    override fun attachCompleter(completer: FutureCompleter<Any?>): Any? {
        val deferred = target as Deferred<*>
        // When the Deferred completes, CompletionRelay is called with the completer and the
        // Deferred.
        deferred.invokeOnCompletion(CompletionRelay(7, completer, deferred))
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future it
        // builds.
        return "Deferred.asListenableFuture"
    }

    override fun create(groupIndex: Int, group: TrackSet, supports: IntArray): List<*> {
        val builder = ImmutableList.Builder<Any>()
        // Produces one TrackOption per track, indexing `supports` in parallel with the group. A
        // `supports` array shorter than the group length throws on the index. For example, a group
        // of 3 tracks yields options for tracks 0, 1 and 2, all sharing one groupIndex and one set
        // of parameters.
        for (i2 in 0 until group.length) {
            val support = supports[i2]
            val params = target as SelectionParams
            builder.add(TrackOption(groupIndex, group, i2, params, support))
        }
        return builder.build()
    }

    // Pads the bottom of the view by the larger of the IME (8) and navigation bar (2) insets
    override fun onApplyWindowInsets(view: View, insets: InsetsState): InsetsState {
        val impl = insets
        val imeInsets = impl.getInsets(8)
        val barInsets = impl.getInsets(2)
        // With an IME bottom of 300 and a bar bottom of 48 the padding is 300. With the keyboard
        // hidden, the IME bottom is 0 and the padding is 48.
        val max = Math.max(imeInsets.bottom, barInsets.bottom)
        val content = target as View
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, max)
        // The insets are returned without being consumed, so they still reach child views.
        return insets
    }

    override fun invoke(o: Any) {
        when (kind) {
            0 -> (o as PlayerListener).onTracksChanged(target as TrackInfo)
            1 -> (o as PlayerListener).onCues(target as CaptionGroup)
            // The parameters are read from the player when the event is dispatched, not when this
            // adapter is built.
            2 -> (o as PlayerListener).onTrackSelectionParametersChanged((target as PlayerCore).info.parameters)
            3 -> (o as PlayerListener).onMetadata(target as Metadata)
            5 -> (o as PlaybackStats).playbackError = target as PlaybackException
            6 -> {
                val stats = o as PlaybackStats
                val counters = target as FrameCounters
                // Both counters accumulate rather than replace. For example, 2 dropped frames
                // already recorded plus 3 from the counters gives 5.
                stats.droppedFrames = stats.droppedFrames + counters.droppedFrames
                stats.skippedFrames += counters.skippedFrames
            }
            else -> {
                val stats = o as PlaybackStats
                stats.lastLoadType = (target as LoadEvent).dataType
            }
        }
    }

    override fun onSuccess(o: Any?) {
        Q0_2.a(target as P0_2, o)
    }

    // Grants three extra chats for a watched rewarded ad
    override fun onUserEarnedReward(it: RewardItem) {
        val activity = target as ChatActivity
        ToastUtils.show(activity, 2131886433, 1)
        // The chat count is raised in memory first, then written out asynchronously. This method
        // does not wait for the write to finish.
        Options.availableChat += 3L
        OptionsStore.writeOptionsFileAsync(activity)
    }
}
