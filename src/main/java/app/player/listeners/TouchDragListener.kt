/*
 * Watches touches on the floating player overlay while PiP mode is off. It records where a gesture
 * started, decides once per gesture whether it is mostly vertical or horizontal, and tracks the
 * overlay y offset the drag implies. Each down, move and up event is copied and posted to the main
 * handler, so the main activity receives a replay with the current direction. On release, a
 * gesture with no vertical travel or one shorter than 200 ms counts as a tap and posts an action,
 * provided the player overlay is busy.
 */
package app.player.listeners

import app.action.ActionRunnable
import app.support.AppUtils

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService

import kotlin.math.abs

/**
 * Touch listener for the player overlay. Tracks the vertical drag offset and the drag direction and forwards the
 * touch events to the main activity.
 */
class TouchDragListener(@JvmField val service: PlayerService) : View.OnTouchListener {
    // Overlay y position when the touch started
    var startParamY = 0

    /**
     * The y the drag implies. It stays equal to startParamY until the first move, which is what
     * lets a motionless release count as a tap.
     */
    var currentParamY = 0

    /**
     * Raw screen y at touch-down, the baseline for the drag offset.
     */
    var startRawY = 0f

    /**
     * Wall-clock time of the down event, compared against the 200 ms tap window on release.
     */
    var downTimeMillis = 0L

    // 0 = not decided yet, 1 = vertical, 2 = horizontal
    var direction = 0

    /**
     * View-local coordinates are used only to pick the drag direction, never for the offset.
     */
    var downX = 0f

    var currentX = 0f

    var downY = 0f

    /**
     * Updated only while the direction is still undecided, so it holds the delta from the move
     * that settled it.
     */
    var deltaY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch unconsumed while PiP is enabled, so none of the
        // tracking state changes.
        if (Options.pip) {
            return false
        }
        // The layout params may be null when no overlay exists. Offsets then start from 0 and x is
        // not reset.
        val overlayLayout = PlayerService.overlayLayout?.layoutParams as WindowManager.LayoutParams?
        val isPlayerBusy = PlayerService.overlayVisible && BaseApplication.mainActivity.let {
            it != null && it.playerView?.isAttachedToWindow == true && PlayerService.playbackController != null
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The direction is reset before being copied into the forwarded event, so the main
                // activity always sees 0 for a down event.
                direction = 0

                val downTime = event.downTime
                val eventTime = event.eventTime
                val action = event.action
                val xf = event.rawX
                val yf = event.rawY
                val metaState = event.metaState
                val currentDirection = direction
                if (AppUtils.isAlive(BaseApplication.mainActivity)) {
                    BaseApplication.mainHandler.post(
                        TouchEventForwarder(currentDirection, downTime, eventTime, action, xf, yf, metaState),
                    )
                }

                downTimeMillis = System.currentTimeMillis()

                // Save initial drag params
                startParamY = overlayLayout?.y ?: 0
                currentParamY = startParamY

                // Save initial touch params
                startRawY = event.rawY
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Check for drag direction. Useful in separating vertical and horizontal drag movements
                if (direction == 0) {
                    currentX = event.x
                    val currentY = event.y
                    val deltaX = currentX - downX
                    deltaY = currentY - downY
                    // Equal deltas, including both zero, leave the direction undecided for the
                    // next move. For example, deltaX 12 and deltaY -3 gives horizontal (2), and
                    // deltaX 2 and deltaY 9 gives vertical (1).
                    if (deltaX != deltaY) {
                        direction = if (abs(deltaX) > abs(deltaY)) {
                            2
                        } else {
                            1
                        }
                    }
                }

                val downTime = event.downTime
                val eventTime = event.eventTime
                val action = event.action
                val xf = event.rawX
                val yf = event.rawY
                val metaState = event.metaState
                val currentDirection = direction
                // Events are forwarded only while the main activity is alive, so none are queued
                // for a destroyed activity.
                if (AppUtils.isAlive(BaseApplication.mainActivity)) {
                    BaseApplication.mainHandler.post(
                        TouchEventForwarder(currentDirection, downTime, eventTime, action, xf, yf, metaState),
                    )
                }

                // Offset relative to the initial touch position
                currentParamY = startParamY + (event.rawY - startRawY).toInt()

                // Reset the horizontal position if the layout params are accessible
                if (overlayLayout != null) {
                    overlayLayout.x = 0
                }

                return PlayerService.isCurrentPlayable() || isPlayerBusy
            }

            MotionEvent.ACTION_UP -> {
                val downTime = event.downTime
                val eventTime = event.eventTime
                val action = event.action
                val xf = event.rawX
                val yf = event.rawY
                val metaState = event.metaState
                val currentDirection = direction
                if (AppUtils.isAlive(BaseApplication.mainActivity)) {
                    BaseApplication.mainHandler.post(
                        TouchEventForwarder(currentDirection, downTime, eventTime, action, xf, yf, metaState),
                    )
                }
                // Cleared after forwarding, so the up event still carries the direction of the
                // finished gesture.
                direction = 0

                // A touch without movement or a short one counts as a tap
                if ((currentParamY == startParamY || System.currentTimeMillis() - downTimeMillis < 200L) && isPlayerBusy) {
                    BaseApplication.mainHandler.post(ActionRunnable(22))
                }
            }

            else -> return false
        }

        // Down and up events are consumed on the same condition as moves. Cancel and any other
        // actions fall through to false and are not forwarded.
        return PlayerService.isCurrentPlayable() || isPlayerBusy
    }
}
