/*
 * Removes every playlist whose type is 13 or lies in 100 to 189, along with its track links, and
 * then empties search_history. All ids are collected and the cursor closed before any delete runs.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class PlaylistCleanup(private val context: Context) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        val playlistIds = ArrayList<Long>()

        database.rawQuery("select id from playlist where (type >= 100 and type <= 189) or type = 13", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    playlistIds.add(cursor.getLong(0))
                } while (cursor.moveToNext())
            }
        }

        for (playlistId in playlistIds) {
            val playlist = Playlist()
            playlist.id = playlistId
            PlaylistStore.loadPlaylistTracks(context, database, playlist)
            
            for (track in playlist.tracks) {
                val trackId = track.id
                
                // Drops the track row only when its file_name does not start with a slash and it
                // has exactly one link to an existing playlist. This runs before that link is
                // deleted below, so the count is still 1.
                database.execSQL("delete from track where id in (select id from (select t.id, count(*) as total from track t inner join playlist_track pt on t.id = pt.track_id inner join playlist p on p.id = pt.playlist_id where t.id = $trackId and t.file_name not like '/%' group by t.id having total = 1))")
                database.execSQL("delete from playlist_track where playlist_id=$playlistId and track_id=$trackId")
            }
            
            // The playlist row goes last, after all of its links have been removed.
            database.execSQL("delete from playlist where id == $playlistId")
        }
        
        database.execSQL("delete from search_history")
    }
}
