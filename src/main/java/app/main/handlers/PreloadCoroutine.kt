/*
 * Runs a PlaylistSyncRunner, built from the delay and the activity, inside a CacheWriteBlock on
 * the database dispatcher. Back in the caller's context, it then posts the favorites-reload and
 * HomeFragment events. The events follow the finished block; an exception thrown there skips them.
 */
package app.main.handlers

import database.CacheWriteBlock
import database.IoDispatcher as DatabaseDispatcher
import app.database.ops.PlaylistSyncRunner
import app.events.ReloadTracksFragmentFavoritesEvent
import events.HomeFragment
import app.support.AppUtils
import com.at.MainActivity
import kotlinx.coroutines.withContext

internal class PreloadCoroutine(
    private val activity: MainActivity,
    private val delayMillis: Long
) {
    suspend fun execute() {
        val callback = PlaylistSyncRunner(delayMillis, activity)
        withContext(DatabaseDispatcher.dispatcher) {
            CacheWriteBlock(callback, activity).execute()
        }

        AppUtils.postEvent(ReloadTracksFragmentFavoritesEvent())
        AppUtils.postEvent(HomeFragment())
    }
}
