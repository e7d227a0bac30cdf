/*
 * Turns a horizontal drag of an image handle into one of three playback actions, using three zones
 * across the screen width. The zone state lives in this listener's own three flags, while all view
 * changes go through the owning PageChangeListener. Each move recomputes the flags from the raw x,
 * runs a zone's entry effects once when it is first entered, and slides the handle. On release,
 * the set flag picks finishing the dialog, starting playback or playing the next item; then all
 * flags are cleared and the handle snaps back.
 */
package app.touch

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.main.handlers.AppContextHolder
import app.player.listeners.PlaybackNotifier
import app.support.AppUtils as ContextUtils

import app.ui.DialogUtils
import app.ui.getVibrator
import app.ui.vibrateCompat
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

class SwipeOverlayListener(
    val handleView: ImageView,
    val owner: PageChangeListener,
    val hintView: TextView?,
) : View.OnTouchListener {

    // track which drag zone the handle is in
    var midActive = false
    /**
     * At most one of the three is true after a move, since their x ranges do not overlap; all are
     * false between gestures.
     */
    var farActive = false
    var edgeActive = false

    @Suppress("LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth")
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val params = handleView.layoutParams as RelativeLayout.LayoutParams?

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                // The owner handles what a press starts; the hint stays hidden until release.
                owner.onSliderDown()

                hintView?.visibility = View.INVISIBLE

            }

            MotionEvent.ACTION_MOVE ->
            {
                // With no window manager the width is 0, so every positive x counts as the edge
                // zone.
                val width = owner.windowManager?.defaultDisplay?.width ?: 0
                val x = event.rawX.toInt()

                // Comparing with the previous value runs the clear, hint and tint only on the move
                // that enters the zone.
                val wasFar = edgeActive

                // For width 1000, x 750 is above 600, so the edge zone applies; 500 would be mid
                // and 300 far.
                edgeActive = x.toDouble() > width - width * 0.4
                if (edgeActive && wasFar != edgeActive)
                {
                    owner.clearOverlays()

                    owner.edgeHint?.visibility = View.VISIBLE

                    owner.highlightView?.setBackgroundColor(
                        PlayerService.instance?.resources?.getColor(R.color.happyGreen) ?: Color.GRAY
                    )
                }

                val wasShown = midActive

                midActive = x.toDouble() > width - width * 0.6 && x.toDouble() <= width - width * 0.4

                if (midActive && wasShown != midActive)
                {
                    owner.clearOverlays()

                    owner.hintView?.visibility = View.VISIBLE

                    // Falls back to empty text when the owner has no context.
                    owner.hintView?.text = (owner.context?.getText(R.string.action_quit_ad) ?: "")

                    // vibrate to signal
                    AppContextHolder.context?.let { application ->
                        if (ContextUtils.isContextAlive(application)) {
                            application.getVibrator().vibrateCompat(50)
                        }
                    }

                    owner.highlightView?.setBackgroundColor(
                        PlayerService.instance?.resources?.getColor(R.color.taupe) ?: Color.GRAY
                    )

                }

                val wasAd = farActive

                farActive = x.toDouble() > width - width * 0.8 && x.toDouble() <= width - width * 0.6

                if (farActive && wasAd != farActive) {

                    owner.clearOverlays()

                    owner.hintView?.visibility = View.VISIBLE

                    // The text reflects whether the player is playing at the moment the zone is
                    // entered; it does not change while the finger stays in the zone.
                    owner.hintView?.text =
                        ((if (true == PlayerService.instance?.playing) owner.context?.getText(R.string.stop_playing_ad) else owner.context?.getText(
                            R.string.action_please_wait
                        )) ?: "")

                    // vibrate to signal
                    AppContextHolder.context?.let { application ->
                        if (ContextUtils.isContextAlive(application)) {
                            application.getVibrator().vibrateCompat(50)
                        }
                    }

                    owner.highlightView?.setBackgroundColor(
                        PlayerService.instance?.resources?.getColor(R.color.colorPrimarySelected)
                            ?: Color.GRAY
                    )
                }

                // Runs on every move outside all zones, not only on the move that leaves one.
                if (!farActive && !midActive && !edgeActive )
                {
                    owner.clearOverlays()

                    owner.highlightView?.setBackgroundColor(PlaybackNotifier.tintColor)
                }

                // The handle follows the finger only while it still fits within the screen width.
                if (x < width - handleView.width) {
                    params?.leftMargin = x
                    handleView.layoutParams = params
                }
            }
            MotionEvent.ACTION_UP -> {

                owner.clearOverlays()

                owner.highlightView?.setBackgroundColor(PlaybackNotifier.tintColor)

                when {
                    edgeActive -> owner.finishDialog()
                    farActive -> {

                        val player = PlayerService.instance

                        // Playback start is deferred only when a player exists, is idle, wifi-only
                        // is set and no wifi is connected; then the highlight hides, a toast is
                        // posted and finishDialog runs after 60 * 60 = 3600 ms.
                        if (player != null && !player.playing && Options.wifiOnly && !ContextUtils.isWifiConnected(owner.context)) {

                            owner.highlightView?.visibility = View.INVISIBLE

                            DialogUtils.postToastRunnable(owner.context, R.string.waiting_for_wifi, Toast.LENGTH_LONG)

                            BaseApplication.mainHandler.postDelayed({ owner.finishDialog() }, 60 * 60)

                        } else {

                            PlayerService.instance?.startPlayback(true)
                        }

                    }
                    // The zones are checked in this order, but since they are disjoint the order
                    // never changes the result; releasing outside all zones runs nothing.
                    midActive -> PlayerService.instance?.playNext(true)
                }

                // Clearing here keeps the next gesture from starting with a stale zone that would
                // skip its entry effects.
                edgeActive = false
                farActive = false
                midActive = false

                // Snaps the handle back to a left margin of 20 and shows the hint again.
                params?.leftMargin = 20

                handleView.layoutParams = params

                hintView?.visibility = View.VISIBLE
            }
        }

        return true
    }
}
