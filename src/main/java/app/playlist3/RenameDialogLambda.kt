/*
 * Opens a rename_playlist dialog holding an auto-complete text field. Its positive button is wired
 * to InputDialogClickListener, which gets the field, the activity, the lifecycle scope and a
 * PlaylistLoadLambda. PlaylistLoadLambda creates a playlist from a name on IO and then posts a
 * HomeFragment event.
 */
package app.playlist3

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.DialogUtils
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.CoroutineScope

class RenameDialogLambda(
    private val owner: LifecycleCoroutineScope,
    private val activity: MainActivity,
) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        val r = PlaylistLoadLambda(activity)
        val pair = DialogUtils.createAutoCompleteField(activity)
        val editText = pair.first
        val layout = pair.second
        val builder = AlertDialog.Builder(activity, 2131951923)
        builder.setTitle(R.string.rename_playlist)
        val dialog = builder
                .setView(layout)
                .setPositiveButton(R.string.rename, InputDialogClickListener(editText, activity, owner, r))
                .create()
        dialog.show()
    }
}
