package app.defaults

import android.app.Dialog
import app.analytics.Analytics
import app.database.ops.PlaylistStore
import app.dialogs.DialogContent
import app.events.RefreshEvent
import app.main.handlers.CrashReporter
import app.messages.MessageBar
import app.defaults.PlaylistFetcher
import app.support.AppEvents
import app.support.AppUtils
import app.ui.DialogUtils
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportPlaylistTask(
    private val label: PlaylistFetcher,
    private val activity: MainActivity,
    private val repository: PlaylistImportModel
) {
    suspend fun invokeSuspend(): Unit {
        val state = repository.state
        try {
            // Only the fetch runs on Dispatchers.IO; saving, toast, message and event run on the
            // caller's context.
            val tracks = withContext(Dispatchers.IO) { FetchLibraryTracks(label).invokeSuspend() }
            PlaylistStore.savePlaylistTracks(activity, tracks)
            Analytics.logFirebaseEvent("import_apple_music_playlist_success")
            DialogUtils.showToastIfAvailable(activity, 2131887270, 1)
            MessageBar.show(2131887269)
            AppEvents.post(RefreshEvent())
            // Success is set only after saving and every notification finish.
            state.value = SucceededResult
        } catch (e: Exception) {
            // A throw from fetch, save or any notification lands here, even after tracks were
            // saved, and marks the import failed.
            state.value = FailedResult(e)
            val dialog = Dialog(activity)
            val content = DialogContent(activity, dialog, 1)
            AppUtils.showComposeDialog(activity, dialog, Z.b_2(837857970, content, true))
            CrashReporter.logException(e)
        }
        return Unit
    }
}
