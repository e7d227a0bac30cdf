/*
 * Writes a track's title, artist and genre onto every track row whose file_name equals the given
 * path.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.artist.Track
import app.support.TextUtil

class TrackMetadataUpdate(
    private val track: Track,
    private val filePath: String
) : DatabaseOperation<Unit> {

    override suspend fun invoke(database: SQLiteDatabase) {
        // Single quotes are escaped so each value stays inside its quoted literal below.
        val escapedTitle = TextUtil.escapeSingleQuotes(track.title)
        val escapedArtist = TextUtil.escapeSingleQuotes(track.artist)
        val escapedGenre = TextUtil.escapeSingleQuotes(track.genre)
        val escapedPath = TextUtil.escapeSingleQuotes(filePath)

        val sql = ("""
                UPDATE track 
                SET title = '$escapedTitle',
                    artist = '$escapedArtist',
                    genre = '$escapedGenre'
                WHERE file_name = '$escapedPath'
            """).trimIndent()

        // If no row has that file_name, nothing changes and no error is raised.
        database.execSQL(sql)
    }
}
