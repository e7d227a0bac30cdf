/*
 * Loads the tracks of one album, matched without regard to case, into the given playlist: a
 * fixed-column select is built here and passed with the database to
 * PlaylistStore.readTracksFromQuery.
 */
package app.database.ops

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class AlbumTracksQuery(
    private val album: String,
    private val playlist: Playlist
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        // sqlEscapeString wraps the name in single quotes and doubles inner quotes, so Rock 'n'
        // Roll becomes 'Rock ''n'' Roll' and is inserted as one SQL literal.
        val quotedAlbum = DatabaseUtils.sqlEscapeString(album)
        // No playlist is joined, so position, bookmark and created_date are constants; favorite
        // counts links to playlist 1, and only file names starting with a slash match.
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
            "where track.album collate nocase = $quotedAlbum and file_name like '/%'"
        PlaylistStore.readTracksFromQuery(db, sql, playlist)
    }
}
