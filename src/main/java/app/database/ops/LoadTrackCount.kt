package app.database.ops

import com.at.MainActivity
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs [CountLocalTracks] on [IoDispatcher] for the given activity and returns the result,
 * falling back to 0.
 */
class LoadTrackCount(
    private val activity: MainActivity,
) {
    /**
     * The count query runs on IoDispatcher, and 0L is passed as the fallback.
     */
    suspend operator fun invoke(): Long =
        withContext(
            IoDispatcher,
            DatabaseReadCoroutine(CountLocalTracks(), activity, 0L),
        )
}
