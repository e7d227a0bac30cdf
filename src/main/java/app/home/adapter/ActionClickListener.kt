/*
 * Runs one of several app actions when a view is clicked, chosen by the integer given at
 * construction: opening the primary feed or local library, going to the previous track, switching
 * to picture-in-picture or mini mode, opening the system audio effect panel, showing a random
 * toast, updating pocket-mode overlay state, or, for any other value, recoloring the window and
 * refreshing the now-playing display. Branches that touch the activity or player get it through
 * static holders such as BaseApplication.mainActivity and PlayerService.instance, and skip that
 * step when the holder is null. Exceptions in the activity and overlay branches go to
 * CrashReporter instead of being thrown.
 */
package app.home.adapter

import android.content.Intent
import android.view.View
import app.main.handlers.CrashReporter
import app.main.handlers.MainActivityRunnable
import app.main.handlers.PlaybackQueue
import app.playback.SearchLauncher
import app.support.AppUtils
import app.support.UiUtils
import app.util.WindowUtil
import app.ui.ActivityUpdateTask
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService

class ActionClickListener(
    private val actionType: Int
) : View.OnClickListener {

    /**
     * Accepts an owner next to the action type so callers can write ActionClickListener(this, 0);
     * only actionType is kept and decides what a click does.
     */
    constructor(owner: Any?, actionType: Int) : this(actionType)

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                SearchLauncher.openPrimaryFeed()
            }
            1 -> {
                // The clicked view's tag must hold an Int page index; a missing or non-Int tag
                // makes this cast throw.
                val index = view.tag as Int
                // Clicking the page already selected does nothing; only a change stores the new
                // index and reopens the local library, and only while the main activity is alive.
                if (index != Options.localPageIndex) {
                    Options.localPageIndex = index
                    BaseApplication.mainActivity?.let {
                        if (AppUtils.isContextAlive(it)) {
                            SearchLauncher.openLocalLibrary()
                        }
                    }
                }
            }
            2 -> {
            }
            3 -> {
                // Previous is ignored until playback has started, and also when no player service
                // instance exists.
                if (PlaybackQueue.playbackStarted) {
                    PlayerService.instance?.playPrevious()
                }
            }
            6 -> {
            }
            4 -> {
                BaseApplication.mainActivity?.switchToPipOrMini()
            }
            7 -> {
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    try {
                        // Android's standard audio-effect panel action; the extras give this
                        // package and the playback session so the system effect screen can apply
                        // to it.
                        val intent = Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL")
                        intent.putExtra("android.media.extra.PACKAGE_NAME", activity.packageName)
                        intent.putExtra("android.media.extra.CONTENT_TYPE", 0)
                        intent.flags = 276824064
                        // The effect panel reads the session id as an int.
                        val audioSession: Int =
                            if (PlayerService.instance != null) {
                                // Falls back to -1 when there is no service or controller, or the
                                // controller yields null.
                                PlayerService.playbackController?.getAudioSessionId() ?: -1
                            } else {
                                -1
                            }
                        intent.putExtra("android.media.extra.AUDIO_SESSION", audioSession)
                        activity.startActivityForResult(intent, 0)
                    } catch (e: Exception) {
                        // If no app handles the intent, starting it throws; the user then sees a
                        // message dialog and the exception is recorded.
                        DialogUtils.showMessageDialog(activity, activity.getString(2131887156)) {}
                        CrashReporter.recordException(e)
                    }
                }
            }
            8 -> {
            }
            5 -> {
                // Picks one of five string resources at random on each click.
                DialogUtils.showToastIfAvailable(
                    intArrayOf(2131886558, 2131886350, 2131887003, 2131886559, 2131886208).random()
                )
            }
            9 -> {
                try {
                    // Clears the pocket-mode explanation flag first, so the overlay refresh and
                    // the posted activity update both see the new value.
                    Options.pocketModeExplanation = false
                    PlayerService.instance?.let { PlayerService.refreshOverlayState(it) }
                    BaseApplication.mainActivity?.let {
                        it.mainHandler.post(ActivityUpdateTask(it, 4, 1))
                    }
                } catch (e: Exception) {
                    CrashReporter.recordException(e)
                }
            }
            else -> {
                // Any action type without its own branch ends here, including negative values and
                // values above 9.
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    try {
                        val current = BaseApplication.mainActivity
                        if (current != null) {
                            // The shared UI handler is cleared and then set to null before the
                            // window is recolored, so later readers of uiHandler find it absent.
                            app.ads.AppUtils.uiHandler?.let { UiUtils.clear(it) }
                            app.ads.AppUtils.uiHandler = null
                            WindowUtil.applyColors(current)
                            current.findViewById<View>(2131363040).visibility = View.GONE
                            current.refreshLayoutForSheet()
                            if (current.isSheetExpanded()) {
                                // If the sheet is still expanded after the relayout, a follow-up
                                // runnable is posted half a second later.
                                current.mainHandler.postDelayed(MainActivityRunnable(current, 18), 500L)
                            }
                        }
                        DialogUtils.showToast(activity, 2131887674, 1)
                        activity.updateNowPlaying()
                    } catch (e: Exception) {
                        CrashReporter.recordException(e)
                    }
                }
            }
        }
    }
}
