/*
 * Creates a playlist with the given name through CreatePlaylist on IoDispatcher, then posts a
 * HomeFragment event on the default EventBus once that call returns.
 */
package app.playlist3

import app.database.ops.CreatePlaylist
import events.HomeFragment
import org.greenrobot.eventbus.EventBus
import com.at.MainActivity
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

class PlaylistLoadLambda(private val activity: MainActivity) : suspend (String) -> Unit {
    public override suspend operator fun invoke(name: String) {
        withContext(IoDispatcher, ContextBlock(CreatePlaylist(name), activity))
        EventBus.getDefault().post(HomeFragment())
    }
}
