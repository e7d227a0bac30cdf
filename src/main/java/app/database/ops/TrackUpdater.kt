/*
 * Rewrites the metadata columns of a single track row from a Track, in one update statement. The
 * row is matched by the track id, which is written directly into the SQL. Values are bound by
 * position, so their order must match the fourteen placeholders.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.artist.Track


class TrackUpdater(private val track: Track): suspend (SQLiteDatabase) -> Unit {
    override suspend operator fun invoke(transaction: SQLiteDatabase) {
        val urlId = track.urlId
        val query = 
                """
                    update 
                        track 
                    set 
                        file_name = ?,
                        provider_id = ?,
                        provider = ?,
                        published = ?,
                        coverart_path = ?,
                        artist_art = ?,
                        album_art = ?,
                        album_art_web = ?,
                        title = ?,
                        artist = ?,
                        album = ?,
                        genre = ?,
                        lyrics = ?,
                        description = ?
                    where 
                        id = ${track.id}
                """.trimIndent()
        // urlId fills both file_name and provider_id, and coverArt fills all four art columns.
        // provider and published go through string templates, so a null would be stored as the
        // text null rather than SQL NULL.
        transaction.execSQL(query, arrayOf<Any?>(
                urlId,
                urlId,
                "${track.provider}",
                "${track.published}",
                track.coverArt,
                track.coverArt,
                track.coverArt,
                track.coverArt,
                track.title,
                track.artist,
                track.album,
                track.genre,
                track.lyrics,
                track.description
        ))
    }
}
