/*
 * Runs playlist generation from the generation screen. It logs a start event and shows the
 * progress bar. It then builds a playlist from the current name and caption values, posts it on
 * the default event bus and finishes the screen. On API 26 or later with the pip option set, it
 * may start the main activity again.
 */
package ui

import android.content.Intent

import androidx.compose.runtime.MutableState

import com.applovin.impl.sdk.u_2
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.generation.playlist.PlaylistgenActivity

import events.PlaylistGeneratedEvent
import app.playlist4.Playlist
import app.support.AppUtils
import app.support.SdkChecks
import app.util2.AppHelpers
import org.greenrobot.eventbus.EventBus

/**
 * The three Compose states are shared with the screen; name and caption are read only when
 * generation starts.
 */
internal class PlaylistgenLaunchCoroutine(
    private val activity: PlaylistgenActivity,
    private val progressBarVisibility: MutableState<Boolean>,
    private val playlistName: MutableState<String>,
    private val playlistCaption: MutableState<String>
) {


    suspend fun run() {
        AppHelpers.logEventSimple("playlistgen_started")
        // Set before the work starts so the bar shows while the playlist is built; it is never set
        // back to false here.
        progressBarVisibility.value = true

        // Posts a task to the UI thread, because this suspend function may run off it.
        activity.runOnUiThread(
            u_2(activity, 21)
        )

        // Main work: create playlist.
        val session: Playlist = AppHelpers.generatePlaylist(
            activity,
            playlistName.value,
            playlistCaption.value
        )

        // Hand the playlist over and close this screen.
        EventBus.getDefault().post(PlaylistGeneratedEvent(session))
        // The screen finishes only after the event has been posted.
        activity.finish()

        // The main activity is only reopened when it exists, its context is alive and it is
        // currently in picture-in-picture mode.
        if (SdkChecks.isAtLeastApi26() && Options.pip) {
            (BaseApplication.mainActivity?.takeIf { AppUtils.isContextAlive(it)
                    && SdkChecks.isAtLeastApi26()
                    && it.isInPictureInPictureMode })?.let {

                // Bring the main activity back while it is in picture-in-picture mode.
                val i = Intent(activity, MainActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The activity is started from the finishing screen's context with the new-task
                // flag set.
                activity.startActivity(i)
            }
        }
    }

}
