package app.playlist3

import app.database.ops.CreatePlaylist
import app.fragments.HomeFragment
import app.support.routeToBus
import app.ui.dialog.PlaylistEntry
import com.at.MainActivity
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

class PlaylistLoadLambda(private val activity: MainActivity) {
    public suspend operator fun invoke(entry: PlaylistEntry) {
        val name = entry.name
        // withContext suspends until the playlist row exists, so the home screen opens only after
        // creation has finished.
        withContext(IoDispatcher, ContextBlock(CreatePlaylist(name, null), activity, null))
        routeToBus(HomeFragment())
    }
}
