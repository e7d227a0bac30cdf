/*
 * Looks up tracks for a title and acts on the first match. The search runs on the IO dispatcher
 * and the save runs on the database dispatcher through a transaction block. The code then
 * refreshes the activity playlist and rewrites the cover-art URL. If a player service instance
 * exists, the new art is handed to it on its main thread. Finally the on-screen titles are updated
 * on the main dispatcher.
 */
package unnamed

import app.artist.Track
import database.IoDispatcher as DatabaseContext
import database.ContextBlock as DatabaseTransaction

import app.fetch.SearchResultsTask
import com.at.BaseApplication
import com.at.MainActivity
import com.at.player.PlayerService
import com.ironsource.CoverArtUpdateTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistLoader(private val activity: MainActivity, private val title: String) : suspend () -> Unit {
    override suspend fun invoke() {
        if (title.isBlank()) return
        val list: ArrayList<Track> = withContext(Dispatchers.IO, SearchResultsTask(activity, title))
        // A blank title or an empty search result ends the run before anything is saved.
        if (list.size <= 0) return
        val track: Track = list[0]
        val saveAction = PlaylistSaveAction(activity, track)
        withContext(DatabaseContext.dispatcher, DatabaseTransaction(saveAction, activity))
        BaseApplication.updateActivityPlaylist()
        track.coverArt = track.coverArt.replace("/default.jpg", "/hqdefault.jpg", false)
        val service = PlayerService.instance
        if (service != null) {
            service.runOnMainThread(CoverArtUpdateTask(service, track.coverArt, title, 18))
        }
        withContext(Dispatchers.Main) { PlaylistTitleUpdater(activity, track, title)() }
    }
}
