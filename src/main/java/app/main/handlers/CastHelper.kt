package app.main.handlers

import android.content.ContextWrapper
import android.net.Uri
import androidx.mediarouter.app.MediaRouteButton
import app.artist.Track
import app.artist.isVideo
import app.support.TextUtil
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.components.options.Options
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage
import java.io.File
import java.io.FileOutputStream

/**
 * Google Cast helpers: loads a track on the connected cast device and sets up the route button.
 */
object CastHelper {

    /**
     * Both are nullable; castTrack sends nothing while castSession is null.
     */
    @JvmField var castContext: CastContext? = null
    @JvmField var castSession: CastSession? = null

    @JvmStatic
    fun castTrack(c: ContextWrapper, track: Track) {
        val isMovie = track.isVideo()

        // Local files and videos are rewritten to a local media server URL, because the cast
        // device cannot open a path or URI on this phone.
        var url = TextUtil.cleanUrlId(track.urlId)
        if (track.isLocalFile() || isMovie) {
            url = LocalMediaServer.lazyValue.value.buildLocalUrl(c, url)
        }

        // Non-http cover art is served through the local media server so the cast device can fetch it.
        var coverArtUrl = track.coverArt
        // Anything starting with "http" (https too) is passed to the device unchanged.
        if (!coverArtUrl.startsWith("http")) {
            if (coverArtUrl.startsWith("content://")) {
                try {
                    c.contentResolver.openInputStream(Uri.parse(coverArtUrl))?.use { inputStream ->
                        val tempFile = File(c.cacheDir, "temp_cover_art.jpg")
                        FileOutputStream(tempFile).use { out -> inputStream.copyTo(out) }
                        coverArtUrl = LocalMediaServer.lazyValue.value.buildLocalUrl(c, tempFile.absolutePath)
                    }
                } catch (e: Exception) {
                    // If the copy fails, the cover is dropped: an empty URL means no image is
                    // added below.
                    coverArtUrl = ""
                }
            } else {
                coverArtUrl = LocalMediaServer.lazyValue.value.buildLocalUrl(c, coverArtUrl)
            }
        }

        val contentUri = Uri.parse(url)
        val title = track.title
        val artistName = track.artist
        // The playing state is read once, and it decides which load call is used below.
        val isPlaying = PlaybackQueue.isPlaying

        castSession?.let { session ->
            try {
                val metadata = MediaMetadata(if (isMovie) MediaMetadata.MEDIA_TYPE_MOVIE else MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)
                metadata.putString(MediaMetadata.KEY_TITLE, title)
                metadata.putString(MediaMetadata.KEY_ARTIST, artistName)
                if (coverArtUrl.isNotEmpty())
                    metadata.addImage(WebImage(Uri.parse(coverArtUrl)))

                val mediaInfo = MediaInfo.Builder(contentUri.toString())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(if (isMovie) "video/mp4" else "audio/mp3")
                    .setMetadata(metadata)
                    .build()

                val remoteMediaRequest = MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .setAutoplay(true)
                    .build()

                val remoteMediaClient = session.remoteMediaClient
                // Without a remote media client, nothing is sent.
                if (remoteMediaClient != null) {
                    // Not playing: the track is loaded as a one-item queue that starts at index 0
                    // and resumes at Options.positionMs. Playing: a plain load with autoplay, so
                    // there is no saved start position.
                    if (!isPlaying) {
                        val mediaItem = MediaQueueItem.Builder(mediaInfo).setAutoplay(false).build()
                        remoteMediaClient.queueLoad(arrayOf(mediaItem), 0, 0, Options.positionMs, null)
                    } else {
                        remoteMediaClient.load(remoteMediaRequest)
                    }
                }

            } catch (e: Exception) {
                // Any failure while building or sending the request is reported and not rethrown.
                CrashReporter.recordException(e)
            }
        }
    }

    /**
     * Attach the Google Cast media-route chooser to [mediaRouteButton], if there is one.
     */
    @JvmStatic
    fun setupCastButton(activity: MainActivity, mediaRouteButton: MediaRouteButton?) {
        if (mediaRouteButton != null) {
            try {
                // Setup failures are reported and logged so a missing route button cannot crash
                // the activity.
                CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton)
            } catch (e: Exception) {
                CrashReporter.recordException(e)
                AppHelpers.logEvent("chromecast_button_init_error", e.message.orEmpty())
            }
        }
    }
}
