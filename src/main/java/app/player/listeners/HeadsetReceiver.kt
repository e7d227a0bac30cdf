/*
 * Reacts to two audio broadcasts. When a headset is plugged in with the plug option on and the
 * service idle, it resumes the queue or shows a nothing-to-play toast. When audio is becoming
 * noisy and the service is playing, it shows a paused toast and calls startPlayback(false).
 */
package app.player.listeners

import app.main.handlers.PlaybackQueue
import app.ui.DialogUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.widget.Toast
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

class HeadsetReceiver : BroadcastReceiver() {
    /**
     * Holds the last "state" extra received, or -1 when the intent carries none, as with the noisy
     * broadcast.
     */
    var headsetState = 0

    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action
        headsetState = intent.getIntExtra("state", -1)

        // For ACTION_HEADSET_PLUG a state of 1 means plugged in, so an unplug (0) or a missing
        // extra (-1) falls through to the noisy check.
        if (action == Intent.ACTION_HEADSET_PLUG &&
            headsetState >= 1 &&
            Options.headsetPlugProcess) {

            PlayerService.instance?.let { inst ->
                if (!inst.playing) {
                    // Resuming needs a non-empty playlist and a current track whose URL is not
                    // empty; otherwise the user only gets the nothing-to-play toast.
                    if (!PlaybackQueue.playlist.tracks
                            .isEmpty () && (PlayerService.instance == null ||
                            !PlayerService.currentTrack().isEmptyUrl()))
                    {
                        DialogUtils.postToastRunnable(context, R.string.playback_resumed
                            , Toast.LENGTH_LONG)
                        PlayerService.instance?.ensureOverlayVisible()
                        PlayerService.instance?.resumeFromPause()
                        PlayerService.instance?.startPlayback(false)
                    }
                    else DialogUtils.postToastRunnable(context, R.string.nothing_to_play
                        , Toast.LENGTH_LONG)

                }
            }
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == action) {
            PlayerService.instance?.let { inst ->
                if (inst.playing) {
                    DialogUtils.postToastRunnable(context, R.string.playback_paused
                        , Toast.LENGTH_LONG)
                    PlayerService.instance?.startPlayback(false)
                }
            }
        }
    }
}
