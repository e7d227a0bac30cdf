/*
 * Builds a one-track playlist from a video's catalog info and plays it: the JSON title is split
 * into title and artist, tracks are reloaded on IO, added to the shared queue, then set as the
 * playlist and loaded on the UI thread.
 */
package app.playback2

import app.util2.AppHelpers.logEventSimple as logFirebaseEvent
import app.artist.Track
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.TextUtil as MediaTextUtils
import app.support.TrackDownloader
import app.support.AppConfig
import com.at.MainActivity
import app.database.ops.ReloadPlaylistTracksSuspend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun loadVideoInfo(
    activity: MainActivity,
    videoId: String,
    sourceUrl: String
) {
    val url = TrackDownloader.videoInfoUrl + videoId
    val json = AppUtils2.getCommonCatalog().fetchAsync(url)
    if (json.isBlank()) return

    val track = Track()
    try {
        val json1 = JSONObject(json)
        track.urlId = videoId
        track.coverArt = AppConfig.coverUrlPrefix + videoId + AppConfig.coverUrlSuffix()
        val text = MediaTextUtils.splitArtistTitle(json1.optString("title", ""))
        track.title = text.first
        track.artist = text.second
    } catch (ex: Exception) {
        CrashReporter.recordException(ex)
    }

    // If JSONObject throws, urlId is never assigned here; an empty urlId stops the load.
    if (track.urlId.isEmpty()) return

    val tracks = arrayListOf(track)
    val playlist = Playlist(
        tracks = ArrayList(
            tracks.distinctBy { it.urlId }
        )
    )

    withContext(Dispatchers.IO) {
        ReloadPlaylistTracksSuspend(activity, playlist, true).invoke(this)
    }
    // The same tracks are also appended to the queue's current playlist before setPlaylist
    // replaces it with the new one.
    PlaybackQueue.playlist.tracks.addAll(tracks)
    delay(500)
    PlaybackQueue.setPlaylist(playlist, 1, 0, 0L)
    activity.runOnUiThread { activity.loadPlaylist(playlist) }

    // Links containing "/play/yt" count as shared from atplayer; all others as from YouTube.
    val eventStr = if (sourceUrl.startsWith("/play/yt") || sourceUrl.contains("/play/yt"))
        "share_from_atplayer" else "share_from_youtube"
    logFirebaseEvent(eventStr)
}
