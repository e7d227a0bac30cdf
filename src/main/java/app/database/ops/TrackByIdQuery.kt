/*
 * Loads the track row with the given id into a scratch playlist and returns its first track, or
 * EmptyTrack when nothing matched.
 */
package app.database.ops

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.artist.EmptyTrack
import app.artist.Track
import app.playlist4.Playlist

class TrackByIdQuery(private val query: String) : DatabaseOperation<Track> {
    override suspend fun invoke(database: SQLiteDatabase): Track {
        val playlist = Playlist()
        PlaylistStore.readTracksFromQuery(
            database,
            "select * from track where id = " + DatabaseUtils.sqlEscapeString(query),
            playlist
        )
        return if (playlist.hasTracks()) playlist.tracks[0] as Track else EmptyTrack
    }
}
