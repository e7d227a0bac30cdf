/*
 * Queries MediaStore for audio items on the external volume, filtered by media type and a
 * non-empty title and sorted by title key, then turns the cursor into Track objects on the IO
 * dispatcher.
 */
package media.tracker

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import app.artist.Track
import app.main.handlers.CrashReporter
import app.support.SdkChecks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioQueryLambda(private val context: Context) {

  suspend fun query(): Collection<Track> {
    val selectionSdk30 = """(is_music != 0
 OR is_audiobook = 1
 OR is_podcast = 1)
 AND is_trashed != 1
 AND is_pending != 1
 AND title != ''"""
    val selectionStandard = """(is_music != 0
 OR is_podcast = 1)
 AND title != ''"""

    // From API 30 the selection also admits audiobooks and excludes trashed and pending items.
    val selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) selectionSdk30 else selectionStandard

    var audioCursor: Cursor? = null
    try {
      // From API 29 the primary external volume is named explicitly; older releases use the legacy
      // external content URI.
      val extVolUri = if (SdkChecks.isAtLeastApi29())
        MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
      else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

      audioCursor = context.contentResolver.query(extVolUri, AudioColumns.PROJECTION, selection, null, MediaStore.Audio.Media.TITLE_KEY)

    } catch (e: java.lang.IllegalArgumentException) {
      // A rejected query or a missing storage permission is recorded and leaves the cursor null,
      // and that null cursor is still passed to loadTracks.
      CrashReporter.recordException(e)
    } catch (e2: java.lang.SecurityException) {
      CrashReporter.recordException(e2)
    }

    return withContext(Dispatchers.IO) {
      audioCursor.loadTracks(context)
    }
  }
}
