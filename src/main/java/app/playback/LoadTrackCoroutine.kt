/*
 * Finds a playlist for a track by keyword, sets its retentionMs to eleven hours, then runs a
 * TrackRequest for the media id with that playlist on the main dispatcher.
 */
package app.playback

import android.text.format.DateUtils
import com.at.MainActivity
import app.artist.Track
import app.database.ops.PlaylistStore
import app.util4.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTrackCoroutine(
    activity: MainActivity,
    mediaId: String?,
    track: Track,
) {
    // YouTube tracks are looked up by their urlId; other tracks by artist and title joined with
    // one space, e.g. "Artist Title".
    val keyword =
        if (track.isYoutube()) track.urlId else AppUtils.join(track.artist, " ", track.title)


    val playlist =
        PlaylistStore.instance.findPlaylistByKeyword(
            activity,
            keyword,
            100
        )

    playlist.retentionMs = 11 * DateUtils.HOUR_IN_MILLIS


    withContext(
        Dispatchers.Main,
        TrackRequest(
            activity,
            mediaId,
            null,
            playlist
        )
    )
}
