/*
 * Wraps one track as a DatabaseOperation; invoking it passes that track and the given database to
 * the store's insert-or-find call.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.artist.Track

/**
 * Hands a single [Track] to [PlaylistStore.insertOrFindTrack].
 */
class AddTrackBatch(
    private val track: Track,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.insertOrFindTrack(database, track)
    }
}
