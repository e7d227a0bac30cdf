package okhttp3.internal.publicsuffix

import android.content.Context
import app.artist.Track
import database.AtDatabaseHelper
import media.tracker.TrackCleanup
import java.util.TreeMap

/**
 * The app's own class under this obfuscated name (not the library's): the device-files sync
 * service that media.tracker's FileChangeObserver and FileSyncLambda run for; [kind] names it.
 */
class a_2(val kind: Int) {
    companion object {
        /**
         * Stage 2 of a sync: makes the track table hold exactly the scanned local files [tracks]
         * (TrackCleanup), in one transaction. Returns the tracks that were new to it.
         */
        @JvmStatic
        suspend fun syncTrackTable(service: a_2, context: Context, tracks: TreeMap<String, Track>): Map<String, Track> {
            val db = AtDatabaseHelper.helperFactory.create(context).writableDatabase
            db.beginTransaction()
            try {
                val fresh = TrackCleanup(tracks).clean(db)
                db.setTransactionSuccessful()
                return fresh
            } finally {
                db.endTransaction()
            }
        }
    }
}
