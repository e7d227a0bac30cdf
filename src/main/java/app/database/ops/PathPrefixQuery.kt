/*
 * Loads the tracks whose file name begins with the given path into the playlist, using the shared
 * column list and PlaylistStore.readTracksFromQuery.
 */
package app.database.ops

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.support.TextUtil
import app.playlist4.Playlist

class PathPrefixQuery(
    private val path: String,
    private val playlist: Playlist
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        // The path is escaped before % is appended, so that trailing % stays the only unescaped
        // wildcard.
        val escapedPath = TextUtil.escapeLike(path)
        // For the path /music, the pattern ends as /music% and also matches /music2/a.mp3, because
        // no separator is added.
        val quotedPattern = DatabaseUtils.sqlEscapeString("$escapedPath%")
        // The Kotlin "\\" gives one backslash in the SQL, and the escape clause names it as LIKE's
        // escape character.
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
            "where track.file_name like $quotedPattern escape '\\' "
        PlaylistStore.readTracksFromQuery(db, sql, playlist)
    }
}
