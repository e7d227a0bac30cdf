package app.recognition

import android.widget.TextView
import com.at.R
import com.at.recognition.ShazamActivity

/** Kind 0: while still listening, the info line asks to bring the device nearer the music. */
class DelayedViewUpdate(
    private val infoView: TextView,
    private val activity: ShazamActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (kind == 0) infoView.text = activity.getString(R.string.shazam_listening_closer)
    }
}
