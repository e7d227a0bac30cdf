/*
 * Shows a circular seek arc for choosing playback speed and applies each new speed at once. The
 * arc's progress is the speed times 100, from 0 to 300, so 1.5x is progress 150. Every non-zero
 * progress change and every preset button goes through applyPlaybackSpeed. That method writes
 * Options.playbackSpeed and, when a player service and controller exist, posts new
 * PlaybackParameters to the controller's handler. Because changes apply live, the apply button
 * only closes the screen. Back navigation brings MainActivity forward while it sits in
 * picture-in-picture mode.
 */
package com.at.ui.dialogs

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.LocalizedActivity
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.components.seekark.SeekArc
import com.at.player.PlayerService
import androidx.media3.common.PlaybackParameters as SpeedParams
import kotlin.math.roundToInt
import app.support.AppUtils
import app.support.SdkChecks

class PlaybackSpeedPicker : LocalizedActivity() {


    /**
     * Views looked up in onCreate; they stay null until then, so every use goes through safe calls
     * or a null check.
     */
    var container: LinearLayout? = null
    var speedLabel: TextView? = null
    var speedArc: SeekArc? = null
    /**
     * Holds the speed in Options at the moment the picker opened, read before the layout is built.
     */
    var savedSpeed: Float = 0f

    /**
     * After the normal back handling, it starts MainActivity with FLAG_ACTIVITY_NEW_TASK, but only
     * when the pip option is on, the API level is 26 or higher, and the main activity is alive and
     * in picture-in-picture mode.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (SdkChecks.isAtLeastApi26() && Options.pip) {
            val mainActivity: Activity? = BaseApplication.mainActivity
            if (mainActivity != null && AppUtils.isContextAlive(mainActivity) && SdkChecks.isAtLeastApi26() && mainActivity.isInPictureInPictureMode) {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }
    }

    /**
     * Resizes the container on rotation. Landscape fills the screen. Portrait fills the width and
     * uses a height of 300 dp converted to pixels, for example 600 px at density 2.0. Any other
     * orientation leaves the sizes as they are but still requests a layout pass.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            container?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            container?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val metrics = resources.displayMetrics
            container?.layoutParams?.height =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    300f,
                    metrics
                ).roundToInt()
            container?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        container?.requestLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before any view exists, so the arc and label below start from the stored speed.
        savedSpeed = Options.playbackSpeed

        setContentView(R.layout.dialog_playbackspeed)

        val titleTv = findViewById<TextView>(R.id.titleTV)
        titleTv.setText(R.string.playback_speed)
        titleTv.setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
        container = findViewById<LinearLayout?>(R.id.container)
            ?.apply { if (Options.light) setBackgroundColor(Color.WHITE) else setBackgroundColor(0xFF616161.toInt()) }

        speedArc = findViewById<SeekArc?>(R.id.speedArc)
        speedLabel = findViewById<TextView?>(R.id.speedTV)
            ?.apply { if (Options.light) setTextColor(Color.BLACK) else setTextColor(Color.WHITE) }

        val applyBT = findViewById<Button>(R.id.applyBTN)
        val closeBT = findViewById<Button>(R.id.closeBTN)
        val towelBT = findViewById<Button>(R.id.towelsBTN)
        val tealBT = findViewById<Button>(R.id.tealBTN)

        speedArc?.setTouchInSide(true) // Enable touch inside the arc
        speedArc?.setArcRotation(0) // Rotation angle of the arc
        speedArc?.setClockwise(true) // Make progress clockwise
        speedArc?.setStartAngle(0) // Start angle
        speedArc?.setSweepAngle(360) // Sweep Angle
        speedArc?.setMax(300) // Max progress
        // Converts speed to progress by truncation, for example 1.25 becomes 125 and 0.755 becomes
        // 75.
        speedArc?.setProgress((Options.playbackSpeed * 100).toInt()) // Current progress

        speedLabel?.text = Options.playbackSpeed.toString()
        speedArc?.setOnSeekArcChangeListener(object : SeekArc.OnSeekArcChangeListener {
            override fun onProgressChanged(seekArc: SeekArc?, progress: Int, fromUser: Boolean) {
                // Progress 0 is never applied, so the speed never becomes 0, even though the label
                // still shows 0.0.
                if (progress > 0) applyPlaybackSpeed(progress / 100f)
                if (speedLabel != null) {
                    speedLabel!!.setText((progress / 100f).toString())
                }
            }

            override fun onStartTrackingTouch(seekArc: SeekArc?) {
            }

            override fun onStopTrackingTouch(seekArc: SeekArc?) {
            }
        })

        // Speed changes are already applied, so confirming only closes the picker.
        applyBT.setOnClickListener(View.OnClickListener { finish() })
        // Preset 0.75x. The explicit applyPlaybackSpeed call sets the speed whatever setProgress
        // does with the listener.
        towelBT.setOnClickListener(View.OnClickListener {
            speedArc!!.setProgress(75)
            applyPlaybackSpeed(0.75f)
        })
        tealBT.setOnClickListener(View.OnClickListener {
            speedArc!!.setProgress(125)
            applyPlaybackSpeed(1.25f)
        })
        // The close button resets to normal speed 1.0 and does not finish the activity.
        closeBT.setOnClickListener(View.OnClickListener {
            speedArc!!.setProgress(100)
            applyPlaybackSpeed(1.0f)
        })
    }

    companion object {
        @JvmField
        val INITIAL_INDEX: Int = 0

        @JvmStatic
        fun applyPlaybackSpeed(speed: Float) {
            Options.playbackSpeed = speed
            if (PlayerService.instance != null) {
                Options.playbackSpeed =
                    speed
                val controller = PlayerService.playbackController
                if (controller != null) {
                    val parameters = SpeedParams(speed)
                    // The new speed is applied on the player's handler
                    (controller.handler as Handler).post { controller.applySpeed(parameters) }
                }
            }
        }
    }
}
