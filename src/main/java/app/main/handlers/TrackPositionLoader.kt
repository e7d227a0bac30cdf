package app.main.handlers

import app.artist.Track
import app.database.ops.TrackDurationUpdater
import com.at.MainActivity
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs the [TrackDurationUpdater] step for [track] and [path] through [CacheWriteBlock] on
 * [IoDispatcher].
 */
suspend fun MainActivity.loadTrackPosition(path: String, track: Track) {
    // This suspends until the update finishes. CacheWriteBlock is joined to IoDispatcher as part
    // of the coroutine context.
    withContext(IoDispatcher, CacheWriteBlock(TrackDurationUpdater(track.id, path), this))
}
