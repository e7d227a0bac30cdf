package app.mediastore

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import app.artist.Track
import app.main.handlers.CrashReporter
import media.MediaStoreHelper

/**
 * A pending shared-storage entry (API 29 on) for a file copied to [path]: where to write its bytes
 * and the values to update it with. When the store refuses it the uri is Uri.EMPTY.
 */
fun createMediaValues(context: Context, path: String, title: String, artist: String, album: String, isMusic: Boolean): MediaStoreHelper.Entry =
    try {
        MediaStoreHelper.createEntry(context, path, title, artist, album, isMusic)
    } catch (e: Exception) {
        CrashReporter.recordException(e)
        MediaStoreHelper.Entry(Uri.EMPTY, ContentValues())
    }

/** Below API 29: the media scanner reads the file [track] was copied to, so it joins the device's media. */
fun scanMediaFile(context: Context, track: Track) {
    MediaScannerConnection.scanFile(context, arrayOf(track.urlId), null, null)
}
