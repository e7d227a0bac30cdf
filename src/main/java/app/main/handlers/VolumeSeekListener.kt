package app.main.handlers

import android.content.Context
import android.media.AudioManager
import android.widget.SeekBar
import app.ui.LocalizedAppCompatActivity
import com.at.MainActivity
import com.at.components.equalizer.EqActivity
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * SeekBar listener shared by the main progress bar ([kind] 0, owned by [MainActivity]) and the
 * equalizer volume bar (any other [kind], owned by [EqActivity]).
 *
 * The progress bar stores the new playback position when the user stops dragging; the volume
 * bar sets the music-stream volume on every progress change.
 */
class VolumeSeekListener(
    private val owner: LocalizedAppCompatActivity,
    private val kind: Int,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            // The progress bar ignores changes during a drag. Only the release in
            // onStopTrackingTouch writes the position.
            KIND_MAIN_PROGRESS -> {}

            else -> {
                // This cast ties every non-zero kind to EqActivity. progress is used unchanged as
                // the STREAM_MUSIC volume index, and flags 0 shows no system volume UI.
                val audioManager = (owner as EqActivity).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (kind) {
            KIND_MAIN_PROGRESS -> {
                val activity = owner as MainActivity
                // A max of 0 means there is no track length, so no position is stored.
                if (activity.seekProgressBar?.max != 0) {
                    // The progress bar counts seconds; the stored position is in milliseconds.
                    val currentTime = ((activity.seekProgressBar?.progress ?: 0) * 1000).toLong()
                    // Locking on PlaybackQueue makes the stored position and the player update one
                    // step for other code that locks the same object.
                    synchronized(PlaybackQueue) {
                        Options.positionMs = currentTime
                        PlayerService.instance?.apply {
                            seekTo(currentTime)
                        }
                    }
                }
            }
        }
    }

    private companion object {
        const val KIND_MAIN_PROGRESS = 0
    }
}
