/*
 * Fetches playlists on the IO dispatcher, stores them, reports success through logging, a toast, a
 * message and a RefreshEvent, then marks the screen state succeeded. An exception from any of
 * these steps marks the state failed, shows a DialogContent dialog and records the error.
 */
package app.defaults

import android.app.Dialog
import app.util2.AppHelpers
import app.database.ops.PlaylistStore
import app.dialogs.DialogContent
import app.events.RefreshEvent
import app.main.handlers.CrashReporter
import app.dispatch2.ConfigHolder
import app.playlist.PlaylistPage
import org.greenrobot.eventbus.EventBus
import app.ui.common.DialogHost
import app.ui.DialogUtils
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportPlaylistTask(
    private val label: PlaylistPage,
    private val activity: MainActivity,
    private val repository: PdfPage
) {
    suspend fun invokeSuspend(): Unit {
        val state = repository.screenState
        try {
            val tracks = withContext(Dispatchers.IO) { label.fetchPlaylists() }
            PlaylistStore.updatePlaylists(activity, tracks)
            AppHelpers.logEventSimple("import_apple_music_playlist_success")
            DialogUtils.postToastRunnable(activity, 2131887270, 1)
            ConfigHolder.showMessage(2131887269)
            EventBus.getDefault().post(RefreshEvent())
            // Set last, so if a step above throws after updatePlaylists, the state ends up
            // FailedResult even though the playlists were stored.
            state.value = SucceededResult
        } catch (e: Exception) {
            state.value = FailedResult(e)
            val dialog = Dialog(activity)
            DialogHost.show(activity, dialog) { DialogContent(activity, dialog, 1) }
            CrashReporter.recordException(e)
        }
        return Unit
    }
}
