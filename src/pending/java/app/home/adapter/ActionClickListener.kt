package app.home.adapter

import android.content.Intent
import android.view.View
import app.core.Logger
import app.main.handlers.MainActivityRunnable
import app.core.PlaybackState
import app.navigation.HomeNavigator
import app.service.PlayerServiceHelper
import app.support.*
import app.tasks.DelayedTasks
import app.ui.ActivityUpdateTask
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * One listener class for several buttons, chosen by actionType. Any code without its own branch,
 * including negative ones, runs the reload branch.
 */
class ActionClickListener(
    private val actionType: Int
) : View.OnClickListener {

    /**
     * The owner is ignored; only the action code is kept.
     */
    constructor(owner: Any?, actionType: Int) : this(actionType)

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                HomeNavigator.openDefaultChart()
            }
            1 -> {
                // The clicked view's tag must hold an Int or the cast throws. Navigation happens
                // only when the index changes and the activity is alive.
                val index = view.tag as Int
                if (index != Options.localPageIndex) {
                    Options.localPageIndex = index
                    BaseApplication.mainActivity?.let {
                        if (it.isContextAlive()) {
                            HomeNavigator.showDefaultScreen()
                        }
                    }
                }
            }
            2 -> {
            }
            3 -> {
                // Going back a track is ignored unless playback is active.
                if (PlaybackState.isActive) {
                    PlayerService.instance?.playPrevious()
                }
            }
            6 -> {
            }
            4 -> {
                togglePip()
            }
            7 -> {
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    try {
                        // Standard Android audio-effect panel request; content type 0 is music.
                        val intent = Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL")
                        intent.putExtra("android.media.extra.PACKAGE_NAME", activity.packageName)
                        intent.putExtra("android.media.extra.CONTENT_TYPE", 0)
                        intent.flags = 276824064
                        // The effect panel reads the session id as an int.
                        val audioSession: Int =
                            if (PlayerService.instance != null) {
                                // -1 is sent when the service is missing or the player is not
                                // ready.
                                if (PlayerService.isPlayerReady() && PlayerService.player != null) {
                                    PlayerService.player?.g() ?: 0
                                } else {
                                    -1
                                }
                            } else {
                                -1
                            }
                        intent.putExtra("android.media.extra.AUDIO_SESSION", audioSession)
                        activity.startActivityForResult(intent, 0)
                    } catch (e: Exception) {
                        DialogUtils.showMessage(activity, activity.getString(2131887156))
                        Logger.handleException(e)
                    }
                }
            }
            8 -> {
            }
            5 -> {
                // Shows one of five messages, picked at random.
                DialogUtils.toastMessage(
                    intArrayOf(2131886558, 2131886350, 2131887003, 2131886559, 2131886208).random()
                )
            }
            9 -> {
                try {
                    // The flag is cleared first so the service refresh and the UI update both see
                    // the new value.
                    Options.pocketModeExplanation = false
                    PlayerService.instance?.let { PlayerServiceHelper.refresh(it) }
                    BaseApplication.mainActivity?.let {
                        it.handler.post(ActivityUpdateTask(it, 4, 1))
                    }
                } catch (e: Exception) {
                    Logger.handleException(e)
                }
            }
            else -> {
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    try {
                        val current = BaseApplication.mainActivity
                        if (current != null) {
                            // Pending delayed tasks are cleared before the handler reference is
                            // dropped, so none run after the reload.
                            DelayedTasks.handler?.let { clearHandler(it) }
                            DelayedTasks.handler = null
                            refreshActivity(current)
                            current.findViewById<View>(2131363040).visibility = View.GONE
                            current.updateViews()
                            if (current.shouldReload()) {
                                // The follow-up runs 500 ms later, after the views have been
                                // updated.
                                current.handler.postDelayed(MainActivityRunnable(current, 18), 500L)
                            }
                        }
                        DialogUtils.showToast(activity, 2131887674, 1)
                        activity.reload()
                    } catch (e: Exception) {
                        Logger.handleException(e)
                    }
                }
            }
        }
    }
}
