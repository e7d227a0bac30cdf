/*
 * Connects Media3 player events to the app's playback controller and service. When the player
 * becomes ready, it opens the audio effect session and then either marks the service paused and
 * queues UI and controller tasks, or, once audio focus is granted, starts playback; when playback
 * ends, it calls request. Errors pause the controller, retry a bad-HTTP-status stream once using
 * controller.lastAccessedAt as a marker, notify the user and send a keyed crash report. ICY stream
 * metadata updates controller.lastModifiedAt and posts each new, non-numeric title to the main
 * handler.
 */
package app.player.listeners

import app.action.ActionRunnable
import app.io.PlaybackController
import app.artist.ArtistMessage
import app.artist.Track
import app.main.handlers.CrashReporter
import app.support.AppUtils
import app.support.AppUtils2
import app.support.MediaTextUtils
import app.ui.DialogUtils
import app.ui.showSnackbar
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import com.at.player.AtStreamException
import com.at.player.AtStreamForbiddenException
import com.at.player.PlayerService
import service.ControllerTask
import android.widget.Toast
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup

/**
 * Only onPlayerStateChanged, onPlayerError and onMetadata do any work; every other callback override is empty. Callers
 * such as onPlayerError and onMetadata need a non-null controller.lastAccessedAt and controller.lastModifiedAt of type
 * String, or the casts throw.
 */
class PlaybackListener(
    val request: TrackRequest,
    val controller: PlaybackController
) : Player.Listener {

    override fun onVideoSizeChanged(videoSize: VideoSize) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
    override fun onVolumeChanged(playbackSpeed: Float) {}
    override fun onTracksChanged(trackGroups: Tracks) {}
    override fun onPlaybackStateChanged(playbackState: Int) {}
    override fun onPlaybackSuppressionReasonChanged(value: Int) {}
    override fun onMediaMetadataChanged(newPosition: MediaMetadata) {
    }

    override fun onDeviceInfoChanged(error: DeviceInfo) {}
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
    override fun onDeviceVolumeChanged(state: Int, pl: Boolean) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onIsLoadingChanged(loading: Boolean) {}
    override fun onIsPlayingChanged(value: Boolean) {}
    override fun onSkipSilenceEnabledChanged(value: Boolean) {}
    override fun onAudioSessionIdChanged(repeatMode: Int) {}
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}
    override fun onSurfaceSizeChanged(oldRes: Int, newRes: Int) {}
    override fun onAvailableCommandsChanged(command: Player.Commands) {}
    override fun onCues(cueGroup: CueGroup) {}
    /**
     * The pl argument is not read; the ready branch checks controller.player.playWhenReady
     * instead, so the decision follows the player's current state at the time the callback runs.
     */
    override fun onPlayerStateChanged(pl: Boolean, pbState: Int) {

        when (pbState) {
            Player.STATE_READY -> {
                // The whole ready handling runs while holding the controller's monitor, so it
                // cannot interleave with other code that synchronizes on the same controller
                // object.
                synchronized(controller) {
                    // Clearing the marker here means a stream that reached READY gets a fresh
                    // single retry if it later fails with a bad HTTP status in onPlayerError.
                    controller.lastAccessedAt = ""

                    if (controller.player != null) {
                        // The effect session is opened before either branch, paused or playing;
                        // onPlayerError closes it again.
                        controller.openAudioEffectSession()

                        // READY without playWhenReady is a loaded but paused player. The service
                        // is marked not playing, the activity action is posted only when a main
                        // activity exists, and then the service and controller tasks are queued.
                        if (!controller.player.playWhenReady) {
                            PlayerService.instance?.setPlaying(false)
                            if (BaseApplication.mainActivity != null) {
                                BaseApplication.mainHandler.post(ActionRunnable(20))
                            }
                            PlayerService.instance?.let { its ->
                                PlayerService.mainHandler.post(
                                    PlayerRunnable(
                                        its,
                                        18
                                    )
                                )
                            }
                            controller.handler.post(
                                ControllerTask(
                                    controller,
                                    0
                                )
                            )
                        } else {
                            // In the playing case nothing happens unless requestAudioFocus returns
                            // true; without focus, no controller task is posted and
                            // onPlaybackStarted is not called.
                            PlayerService.instance?.let { its ->
                                if (its.requestAudioFocus()) {
                                    controller.handler.post(
                                        ControllerTask(
                                            controller,
                                            3
                                        )
                                    )
                                    // Called directly on this thread, whereas the ControllerTask
                                    // above is only queued on controller.handler.
                                    controller.onPlaybackStarted()
                                }
                            }
                        }
                    }
                }
            }

            Player.STATE_ENDED -> {
                // Reaching the end of the media hands control to request, which is invoked as a
                // function with no arguments.
                request()
            }

            else -> { }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onPlayerError(error: PlaybackException) {
        // Pausing and closing the effect session happen for every error, including when the
        // network check below fails and nothing is reported or retried.
        controller.onPlaybackPaused()
        controller.closeAudioEffectSession()

        // Everything after this, including the retry, the user message and the crash report, runs
        // only when the network check passes.
        if (AppUtils.isNetworkAvailable(PlayerService.instance, bypass = true)) {

            // The report always starts with the userAgent key, taken from controller.extras; a
            // non-String value there makes this cast throw.
            var customKeys = arrayOf(
                arrayOf("userAgent", controller.extras as String)
            )

            // The track is null when there is no service instance; later code falls back to an
            // empty urlId and a default Track for the report.
            val track = if (PlayerService.instance!= null) PlayerService.currentTrack() else null
            val e: Exception

            // Single-retry cycle: the first bad status finds the marker empty, sets it to " " and
            // reloads. A second bad status before READY finds " ", resets it to "" and gives up
            // with a forbidden message. If READY is reached in between, the marker is cleared, so
            // the cycle starts over.
            if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                // a non-empty marker means the single retry was already attempted
                if ((controller.lastAccessedAt as String).isNotEmpty()) {
                    customKeys = customKeys.plus(
                        arrayOf(arrayOf("retry", "stop retrying"))
                    )
                    // Resetting after giving up lets the next load attempt of any stream get its
                    // own retry.
                    controller.lastAccessedAt = ""
                    e = AtStreamForbiddenException()
                    // The snackbar is used only for type 30 or 40 tracks while the main activity
                    // is alive; every other case gets a toast through the service context, or
                    // nothing if the service is gone.
                    if (track?.isType30or40() == true &&
                        AppUtils.isContextAlive(BaseApplication.mainActivity)) {
                        BaseApplication.mainActivity.showSnackbar(
                            message = R.string.sorry_remote_content_forbidden
                        )
                    } else PlayerService.instance?.let { DialogUtils.postToastRunnable(
                        it, R.string.sorry_audio_stream_forbidden,
                        Toast.LENGTH_LONG
                    ) }
                }
                else {
                    customKeys = customKeys.plus(
                        arrayOf(arrayOf("retry", "start one retrying attempt"))
                    )
                    // Any non-empty value works as the marker, because the check above only tests
                    // isNotEmpty.
                    controller.lastAccessedAt = " "
                    // The reload resumes at Options.positionMs with the player's current
                    // playWhenReady. With no track, no reload happens but the marker is still set,
                    // so the next bad status stops retrying.
                    if (track != null) controller.load(track, Options.positionMs, controller.player.playWhenReady)
                    // The retry attempt is also reported, under the same forbidden exception type,
                    // with the retry key set to the attempt text.
                    e = AtStreamForbiddenException()
                }
            }
            else {
                // Any other error code skips the retry logic entirely and is reported as a general
                // stream exception.
                e = AtStreamException()
                if (track?.isType30or40() == true)
                    BaseApplication.mainActivity.showSnackbar(
                        message = R.string.sorry_remote_content_forbidden
                    )
                else PlayerService.instance?.let { DialogUtils.postToastRunnable(
                    it, R.string.sorry_audio_stream_error,
                    Toast.LENGTH_LONG
                ) }
            }

            val errorCodeAsField = arrayOf("code", error.errorCode.toString())

            // Turns the numeric code into the constant's name for the report. Unmatched codes are
            // split by the custom base: 1000005, for example, gives "custom error code", while an
            // unknown code below 1000000 gives "invalid error code".
            val errorCodeName = when (error.errorCode) {
                PlaybackException.ERROR_CODE_DISCONNECTED -> "ERROR_CODE_DISCONNECTED"
                PlaybackException.ERROR_CODE_NOT_SUPPORTED -> "ERROR_CODE_NOT_SUPPORTED"
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
                PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
                PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                PlaybackException.ERROR_CODE_PERMISSION_DENIED -> "ERROR_CODE_PERMISSION_DENIED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
                PlaybackException.ERROR_CODE_AUTHENTICATION_EXPIRED -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
                PlaybackException.ERROR_CODE_BAD_VALUE -> "ERROR_CODE_BAD_VALUE"
                PlaybackException.ERROR_CODE_INVALID_STATE -> "ERROR_CODE_INVALID_STATE"
                PlaybackException.ERROR_CODE_CONCURRENT_STREAM_LIMIT -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
                PlaybackException.ERROR_CODE_CONTENT_ALREADY_PLAYING -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
                PlaybackException.ERROR_CODE_END_OF_PLAYLIST -> "ERROR_CODE_END_OF_PLAYLIST"
                PlaybackException.ERROR_CODE_NOT_AVAILABLE_IN_REGION -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
                PlaybackException.ERROR_CODE_PARENTAL_CONTROL_RESTRICTED -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
                PlaybackException.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
                PlaybackException.ERROR_CODE_SETUP_REQUIRED -> "ERROR_CODE_SETUP_REQUIRED"
                PlaybackException.ERROR_CODE_SKIP_LIMIT_REACHED -> "ERROR_CODE_SKIP_LIMIT_REACHED"
                else -> if (error.errorCode >= 1000000) "custom error code"
                else "invalid error code" }

            val errorCodeNameAsField = arrayOf("codeName", errorCodeName)

            // String interpolation turns a missing cause into the text "null" rather than dropping
            // the key.
            val errorCauseAsField = arrayOf("cause", "${error.cause}")

            // A null message is sent as an empty string, so the key is always present.
            val errorMessageAsField = arrayOf("message", error.message?: "")

            val currentTrack = arrayOf(
                "urlId", if (PlayerService.instance != null) PlayerService.currentTrack()?.urlId?: ""
                else ""
            )

            // The final key order is userAgent, an optional retry entry, code, codeName, cause,
            // message and urlId; the track parameters are appended after them.
            customKeys = customKeys.plus(
                arrayOf(errorCodeAsField, errorCodeNameAsField, errorCauseAsField,
                    errorMessageAsField, currentTrack)
            )

            // apply makes the catalog the receiver, so buildTrackParams runs on it; a null track
            // is replaced by a default Track() so that track parameters are always included.
            AppUtils2.getCommonCatalog().apply {
                CrashReporter.recordException(e, customKeys.plus(
                    buildTrackParams(track?: Track())
                ))
            }
        }
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {}
    override fun onRenderedFirstFrame() {}
    override fun onCues(cues: List<Cue>) {}

    override fun onMetadata(metadata: Metadata) {

        // An empty metadata batch is ignored and leaves lastModifiedAt unchanged.
        if (metadata.length() > 0) {
            var artistName = ""

            // Both IcyInfo titles and IcyHeaders names feed the same field. A value equal to the
            // stored lastModifiedAt is skipped, so a repeated title is not posted again; when
            // several entries differ, the last one wins.
            for (index in 0 until metadata.length()) {
                val i = metadata.get(index)
                if (i is IcyInfo) {
                    val streamTitle = i.title
                    // lastModifiedAt is updated even to a blank title, but artistName is then
                    // blank too, so nothing is posted for that batch.
                    if (streamTitle != null && !streamTitle.equals(controller.lastModifiedAt as String?)) {
                        controller.lastModifiedAt = streamTitle
                        artistName = streamTitle
                    }
                } else if (i is IcyHeaders) {
                    val streamName = i.name
                    if (streamName != null && !streamName.equals(controller.lastModifiedAt as String?)) {
                        controller.lastModifiedAt = streamName
                        artistName = streamName
                    }
                }
            }

            if (!artistName.isBlank()) {
                // Normalization runs on lastModifiedAt, which at this point holds the same value
                // last assigned to artistName.
                artistName = MediaTextUtils.normalizeTitle(controller.lastModifiedAt as String, true)

                // only post when the normalized title holds more than digits
                if (!artistName.isBlank()) {
                    // Every run of digits is stripped for the check only: "Track 7" becomes "Track
                    // " and is posted, while "123" becomes empty and is not.
                    val cleaned = artistName.replace("\\d+".toRegex(), "")
                    if (!cleaned.isBlank() && PlayerService.instance != null)
                        // The message carries the raw lastModifiedAt, not the normalized text,
                        // with mode 1, and is only posted while a service instance exists.
                        BaseApplication.mainHandler.post(ArtistMessage(
                            string = controller.lastModifiedAt as String, mode = 1
                        ))
                }
            }
        }
    }
}
