package com.at.components.cutter

import android.app.ProgressDialog
import androidx.appcompat.app.AppCompatActivity

/** The cutter screen: trims a sound file to a selection and saves it as a ringtone or alarm. */
class MediaEditActivity : AppCompatActivity() {
    /** When the progress dialog was last updated while loading, in ms of System.nanoTime. */
    @JvmField var lastProgressUpdate: Long = 0L

    /** Shows the decoding progress while the file loads; null when not loading. */
    @JvmField var progressDialog: ProgressDialog? = null

    /** False once the user cancels loading; the decoder then stops. */
    @JvmField var keepLoading: Boolean = true

    /** The selection's start and end in ms, and the values their labels last showed. */
    @JvmField var startPosition: Int = 0
    @JvmField var endPosition: Int = 0
    @JvmField var shownStart: Int = -1
    @JvmField var shownEnd: Int = -1

    /** The start and end labels, which the user may also edit. */
    @JvmField var startText: android.widget.TextView? = null
    @JvmField var endText: android.widget.TextView? = null

    /** Runs the labels' refresh while the screen is up; null once it goes. */
    @JvmField var uiHandler: android.os.Handler? = null

    /** [ms] as seconds with two decimals, e.g. 12345 as "12.35". */
    fun formatTime(ms: Int): String = String.format(java.util.Locale.US, "%.2f", ms / 1000.0)
}
