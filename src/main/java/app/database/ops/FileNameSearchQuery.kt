/*
 * Finds tracks whose file name contains the query text anywhere and reads them into the playlist
 * through PlaylistStore.readTracksFromQuery, using the same column list as the album and path
 * queries.
 */
package app.database.ops

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class FileNameSearchQuery(
    private val query: String,
    private val playlist: Playlist
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        // The text is wrapped in % before quoting, so mix becomes '%mix%'; any % or _ in the query
        // keeps its LIKE wildcard meaning.
        val quotedPattern = DatabaseUtils.sqlEscapeString("%$query%")
        // There is no '/%' filter here, so file names without a leading slash can match too.
        val sql = "select \n" +
            "    track.id, file_name, artist, title, track.description, coverart_path, \n" +
            "    duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, \n" +
            "    0 as created_date, track.published, track.disk_number, track.artist_art, \n" +
            "    track.album_art, \n" +
            "    (select count(*) \n" +
            "        from playlist_track pt2 \n" +
            "        where pt2.playlist_id = 1 and pt2.track_id = track.id\n" +
            "    ) as favorite, \n" +
            "    tags, download_status, license, track.provider, provider_id, modified, lyrics \n" +
            "from \n" +
            "    track \n" +
            "where track.file_name like $quotedPattern"
        PlaylistStore.readTracksFromQuery(db, sql, playlist)
    }
}
