/*
 * Builds a new list of playlists of type 0 or 15, most recently modified first; type 18 is left
 * out here. For each playlist it counts that playlist's links to the given track, so a count above
 * zero means the track is already in it.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class PlaylistsForTrack(private val trackId: Long): suspend (SQLiteDatabase) -> ArrayList<PlaylistPickerEntry> {
    override suspend operator fun invoke(transaction: SQLiteDatabase): ArrayList<PlaylistPickerEntry> {
        val list = ArrayList<PlaylistPickerEntry>()
        // rawQuery takes only string arguments, so the track id is bound as text and compared
        // against the id column.
        val cursor = transaction.rawQuery("""
            select p.id, p.name,
                (select count(*)
                 from playlist p2
                          inner join playlist_track pt on p2.id = pt.playlist_id
                          inner join track t on t.id = pt.track_id
                 where t.id = ? and p2.id = p.id) as present
            from playlist p
            where
                p.type = 0 or p.type = 15
            order by modified_date desc;                
                """.trimIndent(), arrayOf(trackId.toString()))
        // use closes the cursor even if reading a row throws.
        cursor.use {
            if(it.moveToFirst()) {
                do {
                    val id = it.getLong(0)
                    val name = it.getString(1)
                    val trackCount = it.getInt(2)
                    // The name is kept raw, not localized, and present goes into trackCount.
                    list.add(PlaylistPickerEntry(id = id, name = name, trackCount = trackCount))
                } while (it.moveToNext())
            }
        }
        return list
    }
}
