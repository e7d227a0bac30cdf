/*
 * Loads every track whose artist matches the given name, ignoring case, into a playlist object
 * through the store's query reader. Playlist-only columns get constants (position 0, bookmark
 * playlist -1), since rows come straight from track rather than from a playlist.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist
import app.support.TextUtil

/**
 * Fills [playlist] with every track belonging to [artist] (case-insensitive match).
 *
 *  Single quotes in [artist] are escaped before it is placed in the query.
 */
class QueryTracksByArtist(
    private val artist: String,
    private val playlist: Playlist,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // favorite counts the track's entries in playlist id 1: 0 when absent, 1 when listed once.
        // SQLite's nocase collation folds only ASCII letters, so accented names must match case
        // exactly.
        PlaylistStore.readTracksFromQuery(
            database,
            "select \n" +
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
                "where track.artist collate nocase = '${TextUtil.escapeSingleQuotes(artist)}'",
            playlist,
        )
    }
}
