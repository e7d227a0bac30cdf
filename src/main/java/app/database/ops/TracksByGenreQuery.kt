/*
 * Fills a Playlist with the tracks of one genre whose file names start with a slash. The genre is
 * compared case-insensitively, and columns that only apply to playlists get constant values.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.TextUtil
import app.playlist4.Playlist

class TracksByGenreQuery(
    /** Genre filter; matched case-insensitively after escaping quotes.  */
    private val genre: String,
    /** Receives the matching tracks.  */
    private val playlist: Playlist,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        // The genre is placed inside a quoted literal after TextUtil.escapeSingleQuotes. Favorite
        // counts the track's rows in the playlist with id 1, and no order clause is given.
        PlaylistStore.readTracksFromQuery(
            db, """
            select 
    track.id, file_name, artist, title, track.description, coverart_path, 
    duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 
    0 as created_date, track.published, track.disk_number, track.artist_art, 
    track.album_art, 
    (select count(*) 
        from playlist_track pt2 
        where pt2.playlist_id = 1 and pt2.track_id = track.id
    ) as favorite, 
    tags, download_status, license, track.provider, provider_id, modified, lyrics 
from 
    track 
where 
                track.genre collate nocase = '${TextUtil.escapeSingleQuotes(genre)}' 
                and file_name like '/%'
        """.trimIndent(), playlist
        )
    }
}
