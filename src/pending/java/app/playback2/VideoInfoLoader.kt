package app.playback2

import app.analytics.logFirebaseEvent
import app.artist.Track
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackState
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.MediaTextUtils
import app.support.TrackDownloader
import app.support.AppConfig
import com.at.MainActivity
import app.database.ops.reloadPlaylistTracks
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
    val json = AppUtils2.webClient().fetchAsync(url)
    if (json.isBlank()) return

    val track = Track()
    try {
        val json1 = JSONObject(json)
        track.urlId = videoId
        track.setCoverArt(AppConfig.coverUrlPrefix + videoId + AppConfig.coverUrlSuffix())
        val text = MediaTextUtils.splitArtistTitle(json1.optString("title", ""))
        track.setTitle(text.first)
        track.setArtist(text.second)
    } catch (ex: Exception) {
        CrashReporter.recordException(ex)
    }

    if (track.urlId.isEmpty()) return

    val tracks = arrayListOf(track)
    val playlist = Playlist(
        tracks = ArrayList(
            tracks.distinctBy { it.urlId }
        )
    )

    withContext(Dispatchers.IO) {
        reloadPlaylistTracks(activity, null, playlist, true)
    }
    PlaybackState.currentPlaylist.tracks.addAll(tracks)
    delay(500)
    PlaybackState.play(playlist, 1, 0, 0L)
    activity.onPlaylistLoaded(playlist)

    val eventStr = if (sourceUrl.startsWith("/play/yt") || sourceUrl.contains("/play/yt"))
        "share_from_atplayer" else "share_from_youtube"
    logFirebaseEvent(eventStr)
}
