/*
 * Adds a track to a newly created playlist. The track row is inserted or found, a playlist is
 * created from the entry's title and artwork, and the track is linked at position 0 before track
 * counts are recalculated.
 */
package app.main.handlers

import android.database.sqlite.SQLiteDatabase
import app.artist.Track
import app.database.ops.PlaylistStore
import app.ui.dialog.PlaylistEntry
import app.support.TextUtil

internal suspend fun insertTrack(db: SQLiteDatabase, track: Track, list: PlaylistEntry) {
    PlaylistStore.insertOrFindTrack(db, track)
    val playlistTitle = list.selectedCountry
    val trackId = track.id
    val artUrl =
        if (track.isNotLocal()) {
            TextUtil.chooseArtwork(track.artistArtWeb, track.coverArt)
        } else {
            track.coverArt
        }
    PlaylistStore.createPlaylist(db, playlistTitle, artUrl)
    // The playlist id comes from sqlite_sequence, so this takes the newest autoincrement id, which
    // is the playlist createPlaylist has just added.
    db.execSQL(
        "\n            insert into playlist_track (playlist_id, track_id, position) values ((select seq from \n                sqlite_sequence where name = 'playlist'), ${trackId}, 0)            \n        ".trimIndent()
    )
    PlaylistStore.recalculateTrackCount(db)
}
