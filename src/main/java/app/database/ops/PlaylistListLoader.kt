/*
 * Appends the playlists of type 0, 15 or 18 to the caller's list, most recently modified first,
 * with localized names. Each entry's trackCount is how many of its links point to an existing
 * track.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.getLocalizedString
import com.at.MainActivity

class PlaylistListLoader(
    private val activity: MainActivity,
    private val playlists: ArrayList<PlaylistPickerEntry>
): suspend (SQLiteDatabase) -> ArrayList<PlaylistPickerEntry> {
    override suspend operator fun invoke(transaction: SQLiteDatabase): ArrayList<PlaylistPickerEntry> {
        // The subquery inner-joins playlist_track to track, so a link with no matching track row
        // is not counted. For example, a playlist with three links, one of them without a track
        // row, gets a count of 2.
        val cursor = transaction.rawQuery("select p.id, p.name, (select count(*) from playlist p2 inner join playlist_track pt on p2.id = pt.playlist_id inner join track t on t.id = pt.track_id where p2.id = p.id) as present from playlist p where p.type = 0 or p.type = 15 or p.type = 18 order by modified_date desc;", null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val name = getLocalizedString(activity,cursor.getString(1))
                    playlists.add(PlaylistPickerEntry(id = cursor.getLong(0), name = name, trackCount = cursor.getInt(2)))
                } while (cursor.moveToNext())
            }
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }
        return playlists
    }
}
