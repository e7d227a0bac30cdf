/*
 * Reads the table's absolute-path rows into a map keyed like the scanned map and compares the two
 * key sets. Scanned paths missing from the table are inserted through PlaylistStore and returned,
 * and table paths absent from the scan are deleted one at a time with a reused statement.
 */
package media.tracker

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.artist.Track
import app.main.handlers.CrashReporter
import app.database.ops.PlaylistStore
import java.util.TreeMap

/**
 * Synchronizes the track table with the scanned tracks: stores scanned tracks missing from
 * the database and deletes database rows whose files were not scanned.
 *
 * @param tracks - scanned tracks keyed by full path
 */
class TrackCleanup(
  private val tracks: TreeMap<String, Track>) {

  /**
   * @return - scanned tracks that were not in the database
   */
  suspend fun clean(db: SQLiteDatabase): Map<String, Track> {
    val dbCollection = TreeMap<String, Track>()
    var cursor: Cursor? = null
    try {
      // Only file_name values starting with '/' are read, so rows with other names are neither
      // compared nor deleted.
      cursor = db.query("track",
        arrayOf("file_name", "modified", "download_status"),
        "file_name like '/%'",
        null, null, null, "file_name")

      if (cursor != null && cursor.moveToFirst()) {
        do {
          val track = Track()

          cursor.getColumnIndex("file_name").let {
            // A null file_name becomes the empty key, so several such rows collapse into one map
            // entry.
            track.urlId = (if (cursor.isNull(it)) null else cursor.getString(it))
              ?: ""
          }

          cursor.getColumnIndex("modified").let {
            track.modified = (if (cursor.isNull(it)) null else cursor.getLong(it))
              ?: 0L
          }

          cursor.getColumnIndex("download_status").let {
            track.downloadStatus = ((if (cursor.isNull(it)) null else cursor.getInt(it))
              ?: 0).toByte()
          }

          dbCollection[track.urlId] = track

        } while (cursor.moveToNext())
      }
    } finally {
      cursor?.let {
        if (!it.isClosed) it.close()
      }
    }

    // Example: scanned {/a, /b} against table {/b, /c} inserts and returns /a and deletes /c; /b
    // is kept even if its modified time differs.
    val newFiles = tracks - dbCollection.keys
    val changedFiles = dbCollection - tracks.keys

    PlaylistStore.insertTracks(db, newFiles.values, true)

    val remainingTracks = changedFiles.keys
    if (remainingTracks.isNotEmpty()) {
      // A failing delete is recorded and ends the loop, so later paths stay in the table.
      try {
        db.compileStatement("delete from track where file_name = ?").use { sqLiteStatement ->
        for (c in remainingTracks) {
          sqLiteStatement.bindString(1, c)
          sqLiteStatement.execute()
        }
        }
      } catch (e: Exception) {
        CrashReporter.recordException(e)
      }
    }

    return newFiles
  }

}
