/*
 * Handles the broadcasts sent by the picture-in-picture controls. It reads the intent action
 * ("next", "play_pause" or "prev") and passes it to the player service or controller. Then, if the
 * main activity is still in picture-in-picture mode with a player view, it rebuilds the three
 * remote actions so the play/pause icon follows the new state, and it shows a hidden video view
 * again. The rebuilt actions fire the same three action strings, so every tap on the PiP window
 * comes back through this receiver. The tagName given at construction decides whether any of this
 * runs.
 */
package app.player.listeners

import app.ads.AdsManager
import app.controller.PlayerController
import app.artist.isVideo
import app.main.handlers.PlaybackQueue
import app.support.SdkChecks

import app.youtube.parse.NotificationSupport

import android.app.PendingIntent
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.view.View

import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

import java.util.ArrayList

/**
 * Broadcast receiver. Mode 0 only reads the application context; any other mode handles the
 * picture-in-picture playback actions.
 */
class PipActionReceiver(
    /**
     * Selects which broadcasts this receiver handles
     */
    @JvmField val tagName: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (tagName) {
            0 -> {
                val application = context.applicationContext
                return
            }

            else -> {
                // Nothing can be updated without the main activity, so the broadcast is dropped
                // when none is registered.
                val mainActivity = BaseApplication.mainActivity ?: return
                val actionFlags = intent.action
                // While an interstitial ad is showing, the player view is hidden when PiP is
                // enabled and playback is paused otherwise. This happens before the action is
                // applied, and a video track can make the view visible again further down.
                if (AdsManager.isInterstitialShowing) {
                    if (Options.pip) {
                        mainActivity.playerView?.visibility = View.INVISIBLE
                    } else {
                        PlaybackQueue.pause(true)
                    }
                }
                var isPlaying = PlaybackQueue.isPlaying
                when (actionFlags) {
                    "next" -> {
                        val instance = PlayerService.instance
                        instance?.playNext(true)
                    }

                    "play_pause" -> {
                        // The controller is told first. The service runnable is posted only when a
                        // service instance exists; otherwise only the controller sees the request.
                        PlayerController.onPlayPauseRequested()
                        val instance = PlayerService.instance
                        if (instance != null) {
                            instance.runOnMainThread(
                                PlayerRunnable(
                                    instance,
                                    5
                                )
                            )
                        }
                        // The value was read before the toggle, so it is flipped to give the state
                        // after it. For example, playing true becomes false, and the pause icon is
                        // then chosen below.
                        isPlaying = !isPlaying
                    }

                    "prev" -> {
                        val instance = PlayerService.instance
                        instance?.playPrevious()
                    }
                }
                // Any action string reaches this point, including unknown ones, so the controls
                // are refreshed on every broadcast that passes the checks.
                if (SdkChecks.isAtLeastApi26() && mainActivity.isInPictureInPictureMode && Options.pip &&
                    mainActivity.playerView != null
                ) {
                    if (SdkChecks.isAtLeastApi26()) {
                        val params = NotificationSupport.newPipParamsBuilder()
                        val actions = ArrayList<RemoteAction>()
                        // prepareAction runs before each of the three actions. The list order,
                        // previous then play/pause then next, is the order handed to setActions.
                        NotificationSupport.prepareAction()
                        actions.add(
                            NotificationSupport.prevAction(
                                Icon.createWithResource(
                                    mainActivity,
                                    R.drawable.ic_skip_previous_red_24dp
                                ),
                                PendingIntent.getBroadcast(
                                    mainActivity,
                                    100, Intent("prev"), 0x14000000
                                )
                            )
                        )
                        // All three PendingIntents share request code 100. They stay distinct
                        // because their intents differ by action string, which PendingIntent
                        // matching compares.
                        NotificationSupport.prepareAction()
                        actions.add(
                            NotificationSupport.playPauseAction(
                                if (isPlaying) {
                                    Icon.createWithResource(
                                        mainActivity,
                                        R.drawable.ic_play_red_24dp
                                    )
                                } else {
                                    Icon.createWithResource(
                                        mainActivity,
                                        R.drawable.ic_pause_red_24dp
                                    )
                                },
                                PendingIntent.getBroadcast(
                                    mainActivity,
                                    100, Intent("play_pause"), 0x14000000
                                )
                            )
                        )
                        NotificationSupport.prepareAction()
                        actions.add(
                            NotificationSupport.nextAction(
                                Icon.createWithResource(
                                    mainActivity,
                                    R.drawable.ic_skip_next_red_24dp
                                ),
                                PendingIntent.getBroadcast(
                                    mainActivity,
                                    100, Intent("next"), 0x14000000
                                )
                            )
                        )
                        // The new actions take effect only once the built params are passed to
                        // setPictureInPictureParams.
                        NotificationSupport.setActions(params, actions)
                        mainActivity.setPictureInPictureParams(params.build())
                    }
                    // Only a video track makes the player view visible again, which undoes the
                    // INVISIBLE set above while an interstitial was showing.
                    if (PlaybackQueue.currentTrack.isVideo()) {
                        val playerView = mainActivity.playerView
                        if (playerView != null && playerView.visibility != View.VISIBLE) {
                            mainActivity.playerView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
