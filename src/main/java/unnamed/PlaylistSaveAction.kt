/*
 * Given an open database, inserts the one track into the playlist store with the flag set to true.
 * It then records a play for that track's id and posts a StopEvent.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import app.artist.Track
import app.database.ops.PlaylistStore
import app.events.StopEvent
import app.support.AppUtils
import com.at.MainActivity

class PlaylistSaveAction(private val activity: MainActivity, private val track: Track) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        PlaylistStore.insertTracks(db, app.ads.AppUtils.singletonList2(track), true)
        val id = track.id
        PlaylistStore.recordTrackPlay(activity, db, id)
        AppUtils.postEvent(StopEvent())
    }
}
