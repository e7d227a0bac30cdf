/*
 * Saves rows to the playlist chosen in the picker. A non-empty new name creates a playlist on the
 * IO dispatcher; otherwise the rows are saved to an existing id. A toast names the playlist in
 * both cases.
 */
package app.playlist2

import app.ui.dialog.PlaylistEntry as PlaylistChoice
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistNameSaveJob(
    private val owner: PlaylistAdapter,
    private val position: Int,
    private val path: String,
) {
    suspend fun run(choice: PlaylistChoice) {
        if (choice.newName.isNotEmpty()) {
            val context = owner.fragment.context ?: return
            withContext(Dispatchers.IO) {
                CommitPlaylistBlock(context, choice.newName, owner, position, path).run()
            }
            owner.showPlaylistNameToast(choice.newName)
            return
        }

        val playlistId = choice.id
        // An id of -1 returns with no save, toast or options change.
        if (playlistId == -1L) return

        val context = owner.fragment.context
        val name = choice.name
        if (context != null) {
            withContext(Dispatchers.IO) {
                persistPlaylistJob(context, playlistId, path, owner)
            }
        }

        // The toast and the remembered playlist still follow when a null context skipped the save.
        owner.showPlaylistNameToast(name)

        Options.lastModifiedPlaylistId = playlistId
        Options.lastModifiedPlaylistName = name
    }
}
