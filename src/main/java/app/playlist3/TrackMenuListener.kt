/*
 * Dispatches the popup-menu actions for one playlist: play it, search by track subtitles, rename
 * it or confirm clear and reset through dialogs, share it as an M3U file in three variants, or
 * export it through AuthFlow. File writing runs on Dispatchers.IO before the share sheet opens.
 * Every branch, and an unmatched item id, reports the click as handled.
 */
package app.playlist3

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.fetch.PlaylistWriter
import app.database.ops.TrackLoader
import app.playback.SearchLauncher
import app.playlist4.Playlist
import app.support.AppUtils
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import database.CopyToCacheTask
import database.IoDispatcher
import androidx.appcompat.app.AlertDialog
import app.artist.subtitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

class TrackMenuListener(
	private val track: Playlist,
	private val activity: MainActivity,
	private val viewModel: PlaylistAdapter
): PopupMenu.OnMenuItemClickListener {

	override fun onMenuItemClick(item: MenuItem): Boolean {
		val t = track

		if (item.itemId == R.id.playlists_playthis) {
			SearchLauncher.openPlaylist(t, true)
		} else if (item.itemId == R.id.playlists_searchthis) {

			// Uses the global main activity rather than the activity field, and does nothing if it
			// is null or no longer alive.
			BaseApplication.mainActivity?.apply {
				if(AppUtils.isContextAlive(this)) {

					lifecycleScope.launch (Dispatchers.IO) {
						withContext(IoDispatcher) {
							// Runs to completion before t.tracks is read below, since withContext
							// waits for its block.
							CopyToCacheTask(TrackLoader(this@apply, tracks = t), this@apply).invoke(this)
						}
						// Build the search query from at most four randomly picked tracks
						val spoof = if (t.tracks.size > 4) t.tracks.toMutableList().apply { Collections.shuffle(this) }.take(4) else t.tracks
						var searchBase = ""

						// With subtitles "A", "" and "B", the query becomes "A B " with a trailing
						// space; empty subtitles are skipped, and if all are empty, no search
						// opens.
						for (tX in spoof) {
							val sub = tX.subtitle()
							if (sub.isNotEmpty())
								searchBase = searchBase + sub + " "
						}
						if (searchBase.isNotEmpty()) {

							withContext(Dispatchers.Main) {
								SearchLauncher.openSearch(searchBase, false)
							}
						}
					}
				}
			}
		} else if (item.itemId == R.id.playlists_rename) {
			val auto = DialogUtils.createAutoCompleteField(activity)

			val input = auto.first
			val frame = auto.second

			input.setText(t.displayTitle)

			val builder = AlertDialog.Builder(activity, DialogUtils.dialogTheme).setTitle(R.string.menu_playlist_rename).setView(frame)

			// The field starts with the current title; OK hands the field, adapter and playlist to
			// the rename mode of InputDialogClickListener.
			builder.setPositiveButton(R.string.ok, InputDialogClickListener(input, activity, viewModel, t)).show()
		} else if (item.itemId == R.id.playlists_clear_cache) {
			val builder = AlertDialog.Builder(activity, DialogUtils.dialogTheme).setMessage(R.string.dialog_warning_clear_cache_message)

			// Cancel passes a null listener, so it only closes the dialog.
			builder.setPositiveButton(R.string.ok, PlaylistDialogClickListener(viewModel, activity, t, 1))
				.setNegativeButton(R.string.cancel, null)
				.show()
		} else if (item.itemId == R.id.playlists_reset_playlist) {
			val builder = AlertDialog.Builder(activity, DialogUtils.dialogTheme).setMessage(R.string.dialog_warning_reset_playlist_message)

			builder.setPositiveButton(R.string.ok, PlaylistDialogClickListener(viewModel, activity, t, 0))
				.setNegativeButton(R.string.cancel, null)
				.show()
		} else if (item.itemId == R.id.playlists_share_m3u) {
			// launch without a dispatcher uses lifecycleScope's main dispatcher, so sharing runs
			// there after the IO write finishes.
			viewModel.host.lifecycleScope.launch {
				withContext(Dispatchers.IO) {
					PlaylistWriter(activity, t, "", true)
				}
				AppUtils.sharePlaylist(activity, t.displayTitleSafe, true)
			}
		} else if (item.itemId == R.id.playlists_share_m3u_fm3u) {
			viewModel.host.lifecycleScope.launch {
				withContext(Dispatchers.IO) {
					PlaylistWriter(activity, t, "", false)
				}
				AppUtils.sharePlaylist(activity, t.displayTitleSafe, false)
			}
		} else if (item.itemId == R.id.playlists_share_m3u_rel) {
			viewModel.host.lifecycleScope.launch {
				withContext(Dispatchers.IO) {
					PlaylistWriter(activity, t, "r_", true)
				}
				// Uses the same "r_" prefix that the writer was given.
				val title = "r_" + t.displayTitleSafe
				AppUtils.sharePlaylist(activity, title, true)
			}
		} else if (item.itemId == R.id.item_export_apple_music) {
			// Signed in to Apple Music (Options.am), the playlist is exported; else the sign-in asks first.
			activity.lifecycleScope.launch { app.defaults.AuthFlow(activity, com.at.components.options.Options.am, t).start() }
		}

		return true
	}

}
