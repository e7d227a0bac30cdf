/*
 * Loads playlist 1 through a TrackLoader on the IO dispatcher, then switches to the main thread to
 * run the shuffle interval dialog step.
 */
package app.main.handlers

import com.at.SettingsActivity
import app.playlist4.Playlist
import app.database.ops.TrackLoader
import database.readDatabase
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsLoadingJob(val activity: SettingsActivity) {
    suspend fun run() {
        val playlist = Playlist(1L)
        val loader = TrackLoader(activity, playlist)

        withContext(IoDispatcher) {
            readDatabase(activity, Unit, loader)
        }

        // This step starts only after the read returns, so the dialog step sees whatever the read
        // put into the playlist.
        withContext(Dispatchers.Main) {
            ShuffleIntervalDialogJob(playlist, activity).run()
        }
    }
}
