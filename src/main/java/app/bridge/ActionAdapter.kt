/*
 * ActionAdapter is one object that implements many unrelated callback interfaces from media, ads,
 * consent, Firebase, Play services tasks, graph and view libraries, so a single class can be
 * handed to any of them. Each callback casts target to the type that callback expects and then
 * forwards to it or works on it. Where one interface serves several purposes, the integer type
 * picks the branch, and any unlisted value falls into the else branch. The caller must pair each
 * type with a target of the matching class, or the cast throws ClassCastException. State changes
 * go into the target's own fields or into global Options, not into the adapter.
 */
package app.bridge

import androidx.media3.common.util.Consumer

import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.FlacStreamMetadata

import ads.NativeAdManager

import android.app.Activity
import android.content.ClipData
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatEditText

import com.applovin.impl.y4_2
import com.at.components.options.Options
import com.at.ui.submit.SubmitActivity
import com.at.ui.submit.SubmitRadioActivity
import com.at.ui.themes.ThemeFragment
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dragging.DragHandle
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import com.google.common.graph.EndpointPair
import com.google.common.graph.Network
import com.google.common.graph.ValueGraph
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.unity3d.ads.IUnityAdsTokenListener

import common.StateChecks

import consent.ConsentCallback

import androidx.media3.common.Player
import androidx.media3.common.DeviceInfo

import app.support.FileUtils

import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util

import androidx.core.view.accessibility.AccessibilityViewCommand

import j3.D_2

import java.io.File
import java.util.Objects
import java.util.concurrent.Callable

import tasks.ContextTasks

import themes.ThemeFragmentTask

import androidx.core.view.ViewCompat
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.CeaUtil
import androidx.media3.extractor.text.CuesWithTiming

/**
 * Shared callback adapter: [type] selects which behaviour a multi-purpose callback runs,
 * [target] is the object the callback works on.
 */
class ActionAdapter(@JvmField val type: Int, @JvmField val target: Any?) : D2.g_2,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    NativeAd.OnNativeAdLoadedListener,
    ActivityResultCallback<ActivityResult>,
    ListenerSet.Event<Any?>,
    r.a_2,
    com.applovin.impl.sdk.c_2.b_2,
    IUnityAdsTokenListener,
    SynchronizationGuard.CriticalSection<Any?>,
    Consumer<Any?>,
    Function<Any?, Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    ComponentFactory<Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    OnSuccessListener<Any?>,
    AccessibilityViewCommand,
    InputConnectionCompat.OnCommitContentListener {

    /**
     * Wraps a two-argument function with the fixed type 9; dispose later removes this same target
     * object from the shared observer list.
     */
    constructor(observer: Function2<*, *, *>) : this(9, observer)

    /**
     * Same as the primary constructor with the arguments swapped, so callers can pass the target
     * first.
     */
    constructor(target: Any?, type: Int) : this(type, target)

    /**
     * Casts target to the SDK class and passes it, with the event, to that class's static method
     * b.
     */
    override fun a(event: com.applovin.impl.sdk.c_2.a_2) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2, event)
    }

    /**
     * Appends each incoming cue to the list builder held in target, so the cues keep the order in
     * which they arrive.
     */
    override fun accept(item: Any) {
        @Suppress("UNCHECKED_CAST")
        (target as ImmutableList.Builder<CuesWithTiming>).add(item as CuesWithTiming)
    }

    /**
     * Type 10 hands the input to a static method of the ad SDK. Type 18 maps a network edge to its
     * pair of end nodes. Type 19 maps an end-node pair to the value on the edge between them.
     * Every other type encodes a SessionEvent.
     */
    override fun apply(input: Any?): Any? {
        when (type) {
            10 -> return com.applovin.impl.sdk.ad.b_2.a(target as com.applovin.impl.sdk.ad.e_2, input as y4_2)
            18 -> return (target as Network<Any?, Any?>).incidentNodes(input)
            19 -> {
                val pair = input as EndpointPair<*>
                val nodeU = pair.nodeU()
                val nodeV = pair.nodeV()
                val value = (target as ValueGraph<Any?, Any?>).edgeValueOrDefault(nodeU, nodeV, null)
                // The default passed above is null, so a pair with no edge in the graph throws
                // NullPointerException here instead of returning null.
                Objects.requireNonNull(value)
                return value
            }
            else -> {
                val event = input as SessionEvent
                // The encoder yields a JSON string, which is then returned as its UTF-8 bytes.
                val jsonEvent = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                return jsonEvent.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Forwards the payload and its presentation time to every track output in the array stored in
     * target's field c.
     */
    override fun b(presentationTimeUs: Long, buffer: ParsableByteArray) {
        @Suppress("UNCHECKED_CAST")
        CeaUtil.consume(presentationTimeUs, buffer, (target as D_2).c as Array<TrackOutput>)
    }

    /**
     * Type 4 handles the image pick for SubmitActivity, type 5 the pick for SubmitRadioActivity,
     * and every other type an image picked as a custom theme for ThemeFragment.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            4 -> {
                // Cancelled or failed picks change nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent: Intent? = result.data
                    if (intent != null) {
                        val data = intent.data
                        val activity = target as SubmitActivity
                        // imageUri is written before the null check, so a result with no Uri
                        // clears any earlier pick, while fillFields runs only when a Uri is
                        // present.
                        activity.imageUri = data
                        if (data != null) {
                            activity.filePath = FileUtils.getDisplayName(activity, data)
                            activity.fillFields()
                        }
                    }
                }
            }
            5 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent: Intent? = result.data
                    if (intent != null) {
                        val selectedFile = intent.data
                        val activity = target as SubmitRadioActivity
                        activity.imageUri = selectedFile
                        // Unlike type 4, a missing Uri sets the title to an empty string and
                        // fillFields still runs.
                        activity.title = selectedFile?.let { FileUtils.getDisplayName(activity, it) }.orEmpty()
                        activity.fillFields()
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent: Intent? = result.data
                    if (intent != null) {
                        val data = intent.data
                        if (data != null) {
                            // The theme value is written before the path is resolved, so it stays
                            // set even when resolution yields an empty path.
                            Options.theme = 12
                            val fragment = target as ThemeFragment
                            val activity = fragment.activity as Context
                            // Resolve the picked image to a file path.
                            val path: String? = run resolve@{
                                if (DocumentsContract.isDocumentUri(activity, data)) {
                                    // External storage document ids have the form volume:relative
                                    // path. For example, "primary:DCIM/a.png" becomes the external
                                    // storage directory plus "/DCIM/a.png". A non-primary volume
                                    // falls through to the scheme checks below.
                                    if ("com.android.externalstorage.documents" == data.authority) {
                                        val documentId = DocumentsContract.getDocumentId(data)
                                        val parts = documentId.split(":").toTypedArray()
                                        if ("primary".equals(parts[0], ignoreCase = true)) {
                                            val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
                                            val relativePath = parts[1]
                                            return@resolve externalStorageDirectory.toString() + "/" + relativePath
                                        }
                                    } else {
                                        if ("com.android.providers.downloads.documents" == data.authority) {
                                            val documentId = DocumentsContract.getDocumentId(data)
                                            val downloadsUri = Uri.parse("content://downloads/public_downloads")
                                            val id: Long = java.lang.Long.valueOf(documentId)
                                            val contentUri = ContentUris.withAppendedId(downloadsUri, id)
                                            return@resolve FileUtils.getDataColumn(activity, contentUri, null, null)
                                        }
                                        if ("com.android.providers.media.documents" == data.authority) {
                                            val documentId = DocumentsContract.getDocumentId(data)
                                            val parts = documentId.split(":").toTypedArray()
                                            val mediaType = parts[0]
                                            // Uri.EMPTY remains when the media type is not image,
                                            // video or audio, and the query below runs against it.
                                            var contentUri: Uri = Uri.EMPTY
                                            if ("image" == mediaType) {
                                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                            } else if ("video" == mediaType) {
                                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                            } else if ("audio" == mediaType) {
                                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                            }
                                            // The id after the colon selects the row. For example,
                                            // "image:35" queries the images table with _id = 35.
                                            return@resolve FileUtils.getDataColumn(activity, contentUri, "_id=?", arrayOf(parts[1]))
                                        }
                                    }
                                }
                                // Uris not resolved above are handled by scheme. Content Uris have
                                // their data column read, except the Photos authority, which
                                // yields its last path segment. File Uris yield their path, and
                                // any other scheme yields an empty string.
                                if ("content".equals(data.scheme, ignoreCase = true)) {
                                    if ("com.google.android.apps.photos.content" != data.authority) {
                                        FileUtils.getDataColumn(activity, data, null, null)
                                    } else {
                                        data.lastPathSegment ?: ""
                                    }
                                } else if ("file".equals(data.scheme, ignoreCase = true)) {
                                    data.path ?: ""
                                } else {
                                    ""
                                }
                            }
                            // A null from getDataColumn is stored as an empty string.
                            Options.customTheme = path ?: ""
                            Options.light = false
                            Options.customThemeTransparency = 19
                            Options.customThemeBlur = 0
                            // The context is null when the fragment is detached; the task is then
                            // skipped, but the Options values above are already written.
                            val context = fragment.context
                            if (context != null) {
                                ContextTasks.run(context, ThemeFragmentTask(fragment, 0))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the component by passing the qualified target and the container to
     * RemoteConfigRegistrar.
     */
    override fun create(container: ComponentContainer): Any? {
        return RemoteConfigRegistrar.a(target as Qualified<*>, container)
    }

    /**
     * Runs when the deferred dependency becomes available. Type 20 stores the provided native
     * component in the proxy's field b. Any other type registers the target listener with the
     * remote config interop. The logger is called with 3 before the lookup in one branch and after
     * it in the other.
     */
    override fun handle(provider: Provider<Any?>) {
        val logger = Logger.a
        when (type) {
            20 -> {
                val proxy = target as CrashlyticsNativeComponentDeferredProxy
                logger.a(3)
                val component = provider.get() as CrashlyticsNativeComponent
                proxy.b.set(component)
            }
            else -> {
                (provider.get() as FirebaseRemoteConfigInterop).a(target as CrashlyticsRemoteConfigListener)
                logger.a(3)
            }
        }
    }

    override fun execute(): Any? {
        when (type) {
            // Types 13 and 14 return the store's result. Type 15 calls d on the uploader's field i
            // and returns null.
            13 -> return (target as ClientHealthMetricsStore).h()
            14 -> return (target as EventStore).A()
            15 -> {
                (target as Uploader).i.d()
                return null
            }
            else -> {
                // Every other type walks the transport contexts returned by the initializer's
                // field b and passes each one, with 1, to the method a of its field c.
                val initializer = target as WorkInitializer
                @Suppress("UNCHECKED_CAST")
                for (context in initializer.b.C() as Iterable<TransportContext>) {
                    initializer.c.a(context, 1)
                }
                return null
            }
        }
    }

    /**
     * Removes the observer while holding the lock on the shared object b. Kotlin's minus builds a
     * new list without the first occurrence of the observer and assigns it back, so a list read
     * earlier is left unchanged.
     */
    fun dispose() {
        val observer = target
        synchronized(c0.o_2.b) {
            @Suppress("UNCHECKED_CAST")
            c0.o_2.g = (c0.o_2.g as Iterable<Any?>) - observer
        }
    }

    /**
     * On API 25 and later, flag bit 1 asks for read permission on the content Uri. If
     * requestPermission throws, the method returns false without delivering anything. A copy of
     * the caller's bundle is made, so the original opts is never changed, and the unwrapped
     * platform object is stored in the copy.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var committed = false
        var extras = opts
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return committed
            }
            val parcelable = inputContentInfo.unwrap() as Parcelable
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val description = inputContentInfo.description
        val impl = inputContentInfo
        // The content Uri becomes the single item of a ClipData that carries the input content's
        // description.
        val clip = ClipData(description, ClipData.Item(impl.contentUri))
        val builder: ContentInfoCompat.Builder
        // Source 2 marks the content as coming from an input method. Both branches build the same
        // builder, and the older-API branch sets the clip and source a second time.
        if (sdkInt >= 31) {
            builder = ContentInfoCompat.Builder(clip, 2)
        } else {
            val compatBuilder = ContentInfoCompat.Builder(clip, 2)
            builder = compatBuilder
            compatBuilder.setClip(clip)
            compatBuilder.setSource(2)
        }
        builder.setLinkUri(impl.linkUri)
        builder.setExtras(extras)
        val content: ContentInfoCompat = builder.build()
        // Returns true only when performReceiveContent hands back null. Any other result leaves committed false.
        if (ViewCompat.performReceiveContent(target as AppCompatEditText, content) == null) {
            // A null return means the edit text consumed all of the content, so only then does the
            // commit report true.
            committed = true
        }
        return committed
    }

    /**
     * ListenerSet calls this once for each registered listener, so every player listener receives
     * the same DeviceInfo held in target.
     */
    override fun invoke(listener: Any) {
        (listener as Player.Listener).onDeviceInfoChanged(target as DeviceInfo)
    }

    /**
     * Field c false makes the command do nothing and report false. Otherwise the sheet moves from
     * collapsed (4) to expanded (3) when fitToContents is set, or else to half-expanded (6). From
     * expanded it moves to collapsed with fitToContents, or else to half-expanded. From any other
     * state it goes to expanded when d is true, or else to collapsed.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val handleView = target as DragHandle
        val handled: Boolean
        if (!handleView.c) {
            handled = false
        } else {
            val behavior: BottomSheetBehavior<*> = handleView.a
            val fitToContents = behavior.isFitToContents
            val currentState = behavior.state
            var nextState = 6
            var expandedOrCollapsed = 3
            if (currentState == 4) {
                if (fitToContents) {
                    nextState = expandedOrCollapsed
                }
            } else if (currentState == 3) {
                if (fitToContents) {
                    nextState = 4
                }
            } else {
                if (!handleView.d) {
                    expandedOrCollapsed = 4
                }
                nextState = expandedOrCollapsed
            }
            behavior.state = nextState
            handled = true
        }
        return handled
    }

    /**
     * Passes the form error from the failed consent update to the consent callback held in target.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
        Objects.toString(error)
        (target as ConsentCallback).onError(error)
    }

    /**
     * The loaded ad is kept only when the manager's host is alive and its state is ready;
     * otherwise it is not added to loadedAds.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val manager = target as NativeAdManager
        if (StateChecks.isAlive(manager.host()) && StateChecks.isReady(manager.state)) {
            manager.loadedAds.add(nativeAd)
        }
    }

    /**
     * Hands the received AppSetIdInfo to a static method of the platform class, together with the
     * target.
     */
    override fun onSuccess(result: Any?) {
        com.vungle.ads.internal.platform.a_2.b(target as com.vungle.ads.internal.platform.a_2, result as AppSetIdInfo)
    }

    /**
     * A null token is sent as an empty string, so the signal callback always receives a non-null
     * value.
     */
    override fun onUnityAdsTokenReady(token: String?) {
        val signal = token ?: ""
        (target as SignalCallbacks).onSuccess(signal)
    }

    /**
     * The incoming task is ignored. Type 22 calls the Callable and returns the Task it produces,
     * so the chain waits on that task. Any other type runs the Runnable and returns a task that is
     * already complete with null.
     */
    override fun then(task: Task<Any?>): Any? {
        when (type) {
            22 -> return (target as Callable<*>).call() as Task<*>
            else -> {
                (target as Runnable).run()
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    /**
     * Converts a time in microseconds to a sample index. A negative time clamps to 0, and a time
     * past the end clamps to the last sample.
     */
    override fun a(timeUs: Long): Long {
        val metadata = target as FlacStreamMetadata
        // The product timeUs * sampleRate is formed before dividing by 1000000, so fractions of a second
        // are not lost early. For example, timeUs 500000 with sampleRate 44100 gives 22050, which is then
        // passed to constrainValue with bounds 0 and totalSamples - 1. A very large timeUs times sampleRate can overflow Long
        // before the division.
        return Util.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    /**
     * The previous result is ignored; the returned task is already complete with the fetch
     * response held in target.
     */
    override fun then(result: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse)
    }
}
