/*
 * Updates the activity's seek bar and time labels from a position and duration given in
 * milliseconds. It also fills in the current track's duration text when that text still reads
 * "-1". The seek bar works in whole seconds, while the labels show formatted milliseconds.
 */
package app.main.handlers

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.support.TimeUtils
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgressUpdater2(
    private val activity: MainActivity,
    private val currentPosition: Long,
    private val totalDuration: Long
) : Runnable {

    override fun run() {
        val act = activity
        val elapsed = this.currentPosition
        val total = this.totalDuration

        val seekBar = act.seekBar
        if (seekBar != null) {
            // Integer division truncates to seconds, so 125500 ms gives 125.
            seekBar.max = (total / 1000).toInt()
        }
        val progressBar = act.seekBar
        if (progressBar != null) {
            progressBar.progress = (elapsed / 1000).toInt()
        }
        val positionView = act.positionView
        if (positionView != null) {
            positionView.text = TimeUtils.formatDuration(elapsed)
        }
        val durationView = act.durationView
        if (durationView != null) {
            durationView.text = TimeUtils.formatDuration(total)
        }
        // A zero or negative duration hides the duration label and sets the bar maximum to 0. The
        // label is not made visible again here.
        if (total <= 0L) {
            val hiddenView = act.durationView
            if (hiddenView != null) {
                hiddenView.setVisibility(View.INVISIBLE)
            }
            val resetBar = act.seekBar
            if (resetBar != null) {
                resetBar.max = 0
            }
        }
        val ct = PlaybackQueue.resolveCurrentTrack()
        // This runs only for tracks with a URL whose duration text is exactly "-1". The formatted
        // duration goes to loadTrackPosition on the IO dispatcher and is also set on the track at
        // once, so later runs skip the launch.
        if (ct.hasUrl() && ct.durationText.length > 0 && ct.durationText == "-1") {
            val durTxt = TimeUtils.formatDuration(total)
            val scope = act.lifecycleScope
            val d = Dispatchers.IO
            scope.launch(d) { act.loadTrackPosition(durTxt, ct) }
            ct.durationText = durTxt
        }
    }
}
