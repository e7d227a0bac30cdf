/*
 * Turns a horizontal drag of a handle view into one of three actions, chosen by where the handle
 * is released. On down, it restarts a delayed runnable and clears three shared flags in AppUtils.
 * Each move recomputes those flags from the raw x position, slides the handle, and runs a zone's
 * entry effects (hint text, vibration, slider tint) only on the move that first enters that zone.
 * On up, whichever flag is still set picks the action and the handle snaps back. The flags live in
 * AppUtils, so they stay set after the gesture until the next down clears them.
 */
package app.touch

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.ads.AppUtils
import app.main.handlers.AppContextHolder
import app.main.handlers.MainActivityRunnable
import app.support.UiUtils
import app.support.resetScreenBrightness
import app.ui.DialogUtils
import app.ui.VibrationHelper
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

/** Drag handle whose horizontal position picks one of three zones (right 40 %, 40–60 %, 20–40 %
 * of the screen width); releasing it runs the action of the zone it is in. */
class EdgeSwipeListener(
    val handle: View,
    val activity: MainActivity,
    val label: TextView,
    val windowManager: WindowManager?,
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // performClick runs on every event, so the view's click handling and accessibility still
        // register the touch.
        v.performClick()
        val ctx = BaseApplication.mainActivity
        // When the main activity is not alive, the event is consumed and nothing else happens.
        if (!app.support.AppUtils.isContextAlive(ctx)) return true
        val lp = handle.layoutParams as RelativeLayout.LayoutParams?
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clears the shared handler through UiUtils and resets screen brightness, then
                // posts runnable 23 for the main activity after 3 s; without a handler neither
                // step happens.
                AppUtils.uiHandler?.also { h ->
                    UiUtils.clear(h)
                    ctx?.let(::resetScreenBrightness)
                }
                ctx?.let { c -> AppUtils.uiHandler?.postDelayed(MainActivityRunnable(c, 23), 3_000) }
                label.visibility = View.INVISIBLE
                // Clearing all three flags makes the first move of each drag count as entering
                // whatever zone the finger is in.
                AppUtils.isAdLoading = false; AppUtils.isAdReady = false; AppUtils.isAdHidden = false
            }
            MotionEvent.ACTION_MOVE -> {
                // For width 1000, x above 600 is the loading zone, 401–600 the ready zone, 201–400
                // the hidden zone, and 200 or less no zone; with no window manager the width is 0,
                // so any positive x lands in the loading zone.
                val width = windowManager?.defaultDisplay?.width ?: 0
                val x = event.rawX.toInt()
                // Keeping the old value lets the entry effects below run once per entry into the
                // zone rather than on every move event.
                val wasClose = AppUtils.isAdLoading
                AppUtils.isAdLoading = x > width - width * 0.4
                val resources = PlayerService.instance?.resources
                fun tint(view: View?, color: Int) = view?.setBackgroundColor(color)
                if (AppUtils.isAdLoading && !wasClose) {
                    AppUtils.hideCountdownViews()
                    activity.findViewById<View>(R.id.ad_label)?.visibility = View.VISIBLE
                    tint(activity.findViewById(R.id.slider), resources?.getColor(R.color.happyGreen) ?: Color.GRAY)
                }
                val wasWarned = AppUtils.isAdReady
                AppUtils.isAdReady = x > width - width * 0.6 && x <= width - width * 0.4
                if (AppUtils.isAdReady && !wasWarned) {
                    AppUtils.hideCountdownViews()
                    activity.findViewById<TextView>(R.id.action)?.apply { visibility = View.VISIBLE; text = ctx?.getText(R.string.action_quit_ad) }
                    AppContextHolder.context?.let { c -> if (app.support.AppUtils.isContextAlive(c)) VibrationHelper.vibrateCompat(VibrationHelper.getVibrator(c), 50) }
                    tint(activity.findViewById(R.id.slider), resources?.getColor(R.color.taupe) ?: Color.GRAY)
                }
                val wasHidden = AppUtils.isAdHidden
                AppUtils.isAdHidden = x > width - width * 0.8 && x <= width - width * 0.6
                if (AppUtils.isAdHidden && !wasHidden) {
                    AppUtils.hideCountdownViews()
                    activity.findViewById<TextView>(R.id.action)?.apply {
                        visibility = View.VISIBLE
                        text = if (PlayerService.instance?.playing == true) ctx?.getText(R.string.stop_playing_ad) else ctx?.getText(R.string.action_please_wait)
                    }
                    AppContextHolder.context?.let { c -> if (app.support.AppUtils.isContextAlive(c)) VibrationHelper.vibrateCompat(VibrationHelper.getVibrator(c), 50) }
                    tint(activity.findViewById(R.id.slider), resources?.getColor(R.color.colorPrimarySelected) ?: Color.GRAY)
                }
                // Outside every zone, the countdown views are hidden and the ad background is
                // reapplied on each such move.
                if (!AppUtils.isAdHidden && !AppUtils.isAdReady && !AppUtils.isAdLoading) {
                    AppUtils.hideCountdownViews()
                    AppUtils.applyAdBackground()
                }
                // The handle follows the finger only while it still fits on screen; with width
                // 1000 and a 100-wide handle, x 950 leaves the margin at its last value.
                if (x < width - handle.width) {
                    lp?.leftMargin = x
                    handle.layoutParams = lp
                }
            }
            MotionEvent.ACTION_UP -> {
                AppUtils.hideCountdownViews()
                AppUtils.applyAdBackground()
                // The three ranges do not overlap, so at most one branch applies; releasing
                // outside them runs no action.
                when {
                    AppUtils.isAdLoading -> AppUtils.clearAdOverlay()
                    AppUtils.isAdHidden -> {
                        val player = PlayerService.instance
                        // Switches to picture-in-picture or mini mode unless a player exists, is
                        // not playing, wifi-only is on and no wifi is connected; in that case the
                        // slider hides, a waiting toast is posted and runnable 19 runs after 3.6
                        // s.
                        if (player == null || player.playing || !Options.wifiOnly || app.support.AppUtils.isWifiConnected(ctx!!)) {
                            AppUtils.showAdOverlay(); activity.switchToPipOrMini()
                        } else {
                            activity.findViewById<View>(R.id.slider)?.visibility = View.INVISIBLE
                            DialogUtils.postToastRunnable(ctx!!, R.string.waiting_for_wifi, Toast.LENGTH_LONG)
                            activity.mainHandler.postDelayed(MainActivityRunnable(activity, 19), 3_600)
                        }
                    }
                    AppUtils.isAdReady -> activity.resumePlayerService()
                }
                // Moves the handle back to a left margin of 20 and shows the label again; the zone
                // flags stay set until the next down.
                lp?.leftMargin = 20
                handle.layoutParams = lp
                label.visibility = View.VISIBLE
            }
        }
        return true
    }
}
