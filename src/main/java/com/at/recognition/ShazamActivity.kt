/*
 * Runs song recognition. onCreate builds the screen, adds a RecognitionView and immediately calls
 * startListening. startListening stamps the start time, shows the listening text, posts a
 * DelayedViewUpdate for 4000 ms and launches StartRecognitionJob on the IO dispatcher, keeping the
 * job in ShazamRecognizer.cachedSession. recognizeSong hands a MatchResult to ShazamResultHandler
 * on the main thread, and updateLoadingState toggles the result views with random placeholder
 * content. onDestroy cancels the job, removes pending handler callbacks and releases the recorder.
 */
package com.at.recognition

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.util2.AppHelpers.logAnalyticsEvent as logFirebaseEvent
import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.main.handlers.CrashReporter
import app.recognition.DelayedViewUpdate
import app.recognition.RecognitionClickListener
import app.recognition.ShazamRecognizer
import app.recognition.ShazamResultHandler
import app.recognition.StartRecognitionJob
import app.support.AppConfig
import app.support.applyEdgeToEdge
import app.support.findView
import app.support.removeAllCallbacks
import app.support.setViewsVisibilityById
import app.support.setViewsVisible
import app.ui.RecognitionView
import shazam.match.MatchResult
import com.at.R
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Recognition activity
 */
class ShazamActivity : HostActivity() {

    // Recognition view added to the container
    lateinit var visualizerView: RecognitionView
    /**
     * Bound to the main looper, so posted view updates run on the UI thread. onDestroy removes
     * whatever is still pending.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Handles a recognition result on the main thread
     * @param result
     */
    suspend fun recognizeSong(result: MatchResult, fromMicrophone: Boolean) {
        val currentTime = System.currentTimeMillis()
        // Seconds since startListening set lastSampleTime, truncated by integer division: 4999 ms
        // gives 4.
        val lapsedTime = (currentTime - ShazamRecognizer.lastSampleTime) / 1000
        result.toString()
        // ShazamResultHandler is the block run on Main, and this call suspends until it finishes.
        withContext(Dispatchers.Main, ShazamResultHandler(result, this, fromMicrophone))
    }

    /**
     * Start listening
     */
    fun startListening() {
        // remember when listening started
        ShazamRecognizer.lastSampleTime = System.currentTimeMillis()
        // The same infoView is handed to the delayed update, which fires after 4000 ms unless
        // onDestroy has removed it.
        var infoView = findView<TextView>(this, R.id.infoView)
        // Show the listening text
        infoView.text = getString(2131886810)

        // set visible
        setViewsVisibilityById(
            this,
            true,
            *intArrayOf(
                R.id.infoView,
                R.id.dots,
                R.id.stopListeningButtonShazam,
            )
        )

        // Set a timeout of 4 seconds (4000 milliseconds)
        val delayMillis: Long = 4000

        // Post a delayed update of the info view
        handler.postDelayed(DelayedViewUpdate(infoView, this, 0), delayMillis)

        // Start listening
        ShazamRecognizer.cachedSession = lifecycleScope.launch(Dispatchers.IO, block = StartRecognitionJob(this))
    }

    /**
     * Update loading state
     */
    fun updateLoadingState(loading: Boolean) {
        val titleView = findView<TextView>(this, R.id.recognized_song_title)
        val artistView = findView<TextView>(this, R.id.recognized_artist_name)
        val artView = findView<ImageView>(this, R.id.recognized_song_artwork)
        // Each view passed to setViewsVisible follows the loading flag, so false hides the art,
        // title, artist and action button together.
        val actionButton = findView<View>(this, 2131362874)
        // set visible
        setViewsVisible(
            loading,
            artView,
            titleView,
            artistView,
            actionButton,
        )

        // set text
        if (loading) {
            // Each loading call picks one of five title strings and one of three artist strings at
            // random. The artwork URL is AppConfig.baseImageUrl plus a random suffix from 1 to 4,
            // kept out of Glide's disk cache. When loading is false nothing is reset, so earlier
            // text and image stay on the hidden views.
            titleView.setText(arrayOf(2131887163, 2131887164,
                2131887165, 2131887166, 2131887167).random())
            artistView.setText(arrayOf(2131886387, 2131886388,
                2131886389).random())
            // load image
            Glide.with(applicationContext).load(AppConfig.baseImageUrl + arrayOf("1", "2", "3", "4").random())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .placeholder(2131231475)
                .centerCrop()
                .into(artView)
        }
    }

    /**
     * On create
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is set before the content view is inflated.
        applyEdgeToEdge(this)
        setContentView(2131558679)

        // get view
        visualizerView = RecognitionView(this)

        // content click listener
        findView<View>(this, android.R.id.content).setOnClickListener(RecognitionClickListener(this, 0))

        // Full-size layout params
        visualizerView = RecognitionView(this)
        // A missing resource here is reported to CrashReporter and skips the rest of this block,
        // but listening still starts below.
        try {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Center the view within its parent
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)

            // Add the view to the container
            findView<ConstraintLayout>(this, R.id.visualizer_container).addView(visualizerView, params)
            // The result views start hidden.
            updateLoadingState(false)
            findView<View>(this, 2131362874).setOnClickListener(RecognitionClickListener(this, 1))

            logFirebaseEvent("shazam_call", emptyArray())

        } catch (e: Resources.NotFoundException) {
            // Handle the case where a resource is not found
            CrashReporter.recordException(e, emptyArray())
        }

        // Called outside the try, so recognition begins whatever happened above.
        startListening()
    }

    /**
     * On destroy
     */
    public override fun onDestroy() {
        super.onDestroy()
        // The recognition job is cancelled and cleared before the recorder is released, so a new
        // instance starts with no leftover session.
        ShazamRecognizer.cachedSession?.cancel()
        ShazamRecognizer.cachedSession = null
        // Drops the pending DelayedViewUpdate so it cannot run against the destroyed activity's
        // views.
        handler.removeAllCallbacks()
        com.bumptech.glide.c_2.audioRecord?.release()
    }
}
