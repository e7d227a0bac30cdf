/*
 * Shows a message, enables the toolbar back button, then creates a search page whose adapter holds
 * the given playlist, starts paused and is marked as opened from search, and hands it to
 * SearchLauncher.
 */
package app.playback

import android.text.format.DateUtils
import com.at.MainActivity
import com.at.R
import app.playlist4.Playlist

suspend fun startPlaybackCoroutine(
    authorized: Boolean,
    activity: MainActivity,
    authMessage: String,
    playlist: Playlist,
    playRequested: Boolean,
) {
    // When authorized is true the fixed auth_error string is shown and authMessage is ignored;
    // otherwise authMessage is shown.
    if (authorized) {
        activity.showMessage(
            activity.getString(
                R.string.auth_error
            )
        )
    } else {
        activity.showMessage(authMessage)
    }

    activity.setToolbarBackEnabled(true)

    val fragment: TracksFragment = activity.createSearchPage()

    fragment.run {
        adapterHolder.setPlaylist(playlist)
        adapterHolder.run {
            // 24 hours is 86,400,000 ms.
            this.playlist.retentionMs = 24 * DateUtils.HOUR_IN_MILLIS
            nativeAdsAllowed = true
            isPaused = true

            openedFromSearch = true
            // titleFromResource mirrors the authorized flag.
            titleFromResource = authorized
        }
    }

    SearchLauncher.showFragment(
        activity,
        fragment,
        playRequested
    )

}
