/*
 * Runs one of many activity tasks, chosen by caseId, so a single Runnable type can be posted to
 * handlers or runOnUiThread. Several cases chain work by posting new instances of this class: case
 * 0 schedules case 1 after 1000 ms, case 10 posts case 11, and cases 15 and 16 post case 13 after
 * 500 ms. Any caseId outside 0 to 22 falls through to dimming the window.
 */
package app.main.handlers

import android.app.NotificationManager
import android.view.View
import app.action.ActionRunnable
import androidx.appcompat.app.AlertDialog
import app.player.listeners.ArtworkLoader
import app.billing.BillingManager
import consent.ConsentHolder
import app.ui.CancelAction
import app.ui.DialogButtonListener
import app.support.SystemUtils
import app.ui.DialogUtils
import app.ui.ScreenWakeHelper
import app.playlist5.PlaylistLoader
import app.support.AppUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

internal class MainActivityRunnable(
    private val activity: MainActivity,
    private val caseId: Int
) : Runnable {

    override fun run() {
        when (caseId) {
            // Entered from AdInitListener; ActionRunnable(12) is scheduled after
            // AppConstants.adDelay only when the global main activity already has an ad view.
            0 -> {
                val mainActivity = BaseApplication.mainActivity
                if (mainActivity?.adView != null) {
                    BaseApplication.mainHandler.postDelayed(
                        ActionRunnable(12),
                        AppConstants.adDelay
                    )
                }
                app.ads.AppUtils.showConsentIfNeeded(activity)
                // Case 1, which reads the cached consent status, runs 1000 ms after the consent
                // check is started.
                BaseApplication.mainHandler.postDelayed(
                    MainActivityRunnable(activity, 1),
                    1000L
                )
            }
            1 -> {
                val consent = ConsentHolder.cache.status(activity)
                com.bumptech.glide.d_2.M(consent)
            }
            2 -> {
                // The overlay layout is adopted as the activity's overlay host, and the mini
                // player moved into the mini player host, only when the player service exposes
                // one; otherwise nothing changes.
                val layout = PlayerService.overlayLayout
                if (layout != null) {
                    activity.overlayHost = layout
                    activity.moveMiniPlayerTo(activity.miniPlayerHost)
                }
            }
            3 -> activity.initPlaybackService()
            4 -> activity.refreshPlaybackUi()
            5 -> activity.startMusicRecognition()
            6 -> {
                PlaylistLoader(activity, activity.authToken, MainActivityCallback(activity)).fetchPage()
            }
            7 -> {
                // Acts only while the sheet is expanded: the pip option picks between switching to
                // pip or mini and updating the pip state, and page items are refreshed either way.
                if (activity.isSheetExpanded()) {
                    if (Options.pip) {
                        activity.switchToPipOrMini()
                    } else {
                        activity.updatePipState(true)
                    }
                    activity.updatePageItems(false)
                }
            }
            8 -> {
                // The paywall opens only if AppUtils.isContextAlive still reports the activity as
                // alive when the runnable finally runs.
                if (AppUtils.isContextAlive(activity)) {
                    activity.openPaywall(true)
                }
            }
            9 -> {
                BillingManager.isPremium()
                BillingManager.isPremium()
                activity.updateBottomMargin()
            }
            10 -> {
                activity.expandSheet()
                // The layout refresh in case 11 is posted rather than run inline, so it runs in a
                // later message after expandSheet returns.
                activity.mainHandler.post(MainActivityRunnable(activity, 11))
            }
            11 -> {
                activity.refreshLayoutForSheet()
            }
            12 -> {
                if (AppUtils.isContextAlive(activity)) {
                    // Same liveness guard as case 8; a null sheetBehavior leaves the state
                    // unchanged.
                    activity.sheetBehavior?.state = 3
                }
            }
            13 -> {
                activity.collapseSheet()
            }
            14 -> {
                ScreenWakeHelper.wakeScreenAndVibrate(activity)
                val message = activity.getString(R.string.still_there_message)
                // The prompt's three outcomes map to ClickHandler cases 10 (positive button), 11
                // (negative button) and 12 (cancel).
                val confirmHandler = ClickHandler(activity, 10)
                val dismissHandler = ClickHandler(activity, 11)
                val cancelHandler = ClickHandler(activity, 12)
                val builder = AlertDialog.Builder(activity, DialogUtils.dialogTheme)
                builder.setMessage(message)
                val dialog = builder.setPositiveButton(2131886354, DialogButtonListener(confirmHandler, 4))
                    .setNegativeButton(2131887468, DialogButtonListener(dismissHandler, 5))
                    .setOnCancelListener(CancelAction(cancelHandler, 0))
                    .create()
                dialog.show()
                // This only blocks touch-outside dismissal; a back-press cancel still reaches the
                // cancel listener.
                dialog.setCanceledOnTouchOutside(false)

                // With pip on, pip is left only while the screen is on; with pip off, the mini
                // player is shown instead.
                if (Options.pip) {
                    if (SystemUtils.isScreenOn(activity)) {
                        BaseApplication.mainActivity?.exitPip()
                    }
                } else {
                    PlayerService.instance?.showMiniPlayer()
                }

                // In both branches, the service's resuming flag is cleared and the notification
                // with id 2 is cancelled.
                PlayerService.instance?.isResuming = false
                val notificationManager = activity.getSystemService("notification") as NotificationManager
                notificationManager.cancel(2)
            }
            15 -> {
                activity.leavePipLyrics()
                // Both cases let the preceding change settle for 500 ms before collapsing the
                // sheet through case 13.
                activity.mainHandler.postDelayed(MainActivityRunnable(activity, 13), 500L)
            }
            16 -> {
                activity.requestPortraitOrientation(true)
                activity.mainHandler.postDelayed(MainActivityRunnable(activity, 13), 500L)
            }
            17 -> {
                if (Options.pip) {
                    if (activity.isSheetExpanded()) {
                        // INVISIBLE hides the overlay but keeps its layout space, before the pip
                        // layout is updated.
                        activity.overlayView?.setVisibility(View.INVISIBLE)
                    }
                    activity.updatePipLayout()
                } else {
                    ArtworkLoader.setLoadingEnabled(false)
                    activity.updatePipState(false)
                    activity.updateTrackView()
                }
            }
            18 -> {
                // Replays the stored lastSlideOffset through onSlideOffset so the UI matches the
                // sheet's last known position.
                activity.onSlideOffset(activity.lastSlideOffset)
            }
            19 -> {
                activity.findViewById<View>(R.id.overlay_full_player_content)?.setVisibility(View.VISIBLE)
            }
            // Cases 20 to 22 all move the mini player into the full player container.
            20 -> activity.moveMiniPlayerTo(activity.fullPlayerContainer)
            21 -> activity.moveMiniPlayerTo(activity.fullPlayerContainer)
            22 -> activity.moveMiniPlayerTo(activity.fullPlayerContainer)
            else -> {
                // Dim the screen to the lowest brightness
                val attributes = activity.window.attributes
                // A window screenBrightness between 0 and 1 overrides the system brightness for
                // this window only; 0.01f is near the minimum.
                attributes.screenBrightness = 0.01f
                activity.window.attributes = attributes
            }
        }
    }

    /**
     * Secondary constructor fixes caseId to 2, the overlay-layout case.
     */
    constructor(activity: MainActivity, service: PlayerService) : this(activity, 2)
}
