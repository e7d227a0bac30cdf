/*
 * Clears one playlist's cached data after the user confirms: the delete runs on IoDispatcher, the
 * in-memory cache map is replaced, the adapter's list is refetched, and only then is the dialog
 * dismissed and a toast posted.
 */
package app.playlist3

import android.content.DialogInterface
import app.database.ops.DeletePlaylist
import app.playlist4.Playlist
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

class ClearCacheCoroutine(
	private val activity: MainActivity,
	private val track: Playlist,
	private val viewModel: PlaylistAdapter,
	private val dialog: DialogInterface
) {

	suspend operator fun invoke() {
		withContext(IoDispatcher) {
			CacheWriteBlock(DeletePlaylist(track.id), activity).invoke(this)
		}
		// Replaced only after the delete has completed, because withContext suspends until its
		// block returns.
		BaseApplication.cache = HashMap()

		withContext(Dispatchers.IO) {
			PlaylistFetchLambda(viewModel).invoke(this)
		}
		dialog.dismiss()
		DialogUtils.postToastMessage(activity, activity.getString(R.string.dialog_warning_cache_cleard))
	}

}
