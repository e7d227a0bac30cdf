package app.playback

import app.database.ops.CopyPlaylistInto
import com.at.MainActivity
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

/** Stores a new playlist named [name] holding the tracks of the list [fragment] shows. */
internal class CreatePlaylistAction(private val activity: MainActivity, private val name: String, private val fragment: TracksFragment) {
	suspend fun run() {
		val sourceId = fragment.adapterHolder.playlist.id
		withContext(IoDispatcher, ContextBlock(CopyPlaylistInto(sourceId, name, ""), activity))
	}
}
