/*
 * Handles the OK button of a name-entry dialog in one of two modes picked by the public
 * constructor used. Mode 0 renames a stored playlist through PlaylistNameUpdater and refetches the
 * adapter; mode 1 passes the text to a caller-supplied suspend function. Both reject names longer
 * than 50 characters with a long toast and launch their work on Dispatchers.IO.
 */
package app.playlist3

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.database.ops.PlaylistNameUpdater
import app.playlist4.Playlist
import app.ui.DialogUtils
import com.at.MainActivity
import com.at.R
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Private, so mode can only pair with the target and payload types that onClick later casts back
 * without checks.
 */
class InputDialogClickListener private constructor(
	private val mode: Int,
	private val input: EditText,
	private val activity: MainActivity,
	private val target: Any,
	private val payload: Any
): DialogInterface.OnClickListener {

	constructor(
		input: EditText,
		activity: MainActivity,
		adapter: PlaylistAdapter,
		playlist: Playlist
	) : this(0, input, activity, adapter, playlist)

	constructor(
		input: EditText,
		activity: MainActivity,
		scope: LifecycleCoroutineScope,
		coroutine: suspend (String) -> Unit
	) : this(1, input, activity, scope, coroutine)

	override fun onClick(dialog: DialogInterface, which: Int) {
		when (mode) {
			0 -> {
				val newName = input.text.toString()

				if (newName.count() > 50)
					DialogUtils.postToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.playlist_name_limit))
				else {
					val adapter = target as PlaylistAdapter
					val playlist = payload as Playlist

					// Tied to the host's lifecycleScope, so leaving the host cancels a pending
					// rename; the refetch starts only after the write returns.
					adapter.host.lifecycleScope.launch (Dispatchers.IO) {
						withContext(IoDispatcher) {
							CacheWriteBlock(PlaylistNameUpdater(playlist.id, newName), activity).invoke(this)
						}
						withContext(Dispatchers.IO) {
							PlaylistFetchLambda(adapter).invoke(this)
						}
					}
				}
			}
			else -> {
				val newName = input.text.toString()

				if (newName.length > 50)
					DialogUtils.postToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.playlist_name_limit))
				else {
					(target as LifecycleCoroutineScope).launch(Dispatchers.IO) {
						@Suppress("UNCHECKED_CAST")
						(payload as suspend (String) -> Unit).invoke(newName)
					}
				}
			}
		}
	}
}
