/*
 * Resets one playlist after the user confirms: PlaylistTrackDedupe runs for its id through
 * CacheWriteBlock on IoDispatcher, the adapter's list is refetched, and the dialog closes only
 * after both finish.
 */
package app.playlist3

import android.content.DialogInterface
import app.database.ops.PlaylistTrackDedupe
import app.playlist4.Playlist
import com.at.MainActivity
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetCacheCoroutine(
	private val activity: MainActivity,
	private val track: Playlist,
	private val viewModel: PlaylistAdapter,
	private val dialog: DialogInterface
) {

	suspend operator fun invoke() {
		withContext(IoDispatcher) {
			CacheWriteBlock(PlaylistTrackDedupe(track.id), activity).invoke(this)
		}
		withContext(Dispatchers.IO) {
			PlaylistFetchLambda(viewModel).invoke(this)
		}
		dialog.dismiss()
	}

}
