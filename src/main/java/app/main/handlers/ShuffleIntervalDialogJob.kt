/*
 * Shows a number-entry dialog for the shuffle-with-favorites interval when the playlist has
 * tracks, and a message otherwise. The field starts at the stored interval, or at 3 when the
 * stored value is 0. OK passes the field and a kind-2 SettingsActionHandler to an
 * EditTextDismissListener, and Cancel uses a DialogDismissListener.
 */
package app.main.handlers

import android.text.InputType
import android.widget.EditText
import com.at.SettingsActivity
import com.at.components.options.Options
import app.playlist4.Playlist
import app.ui.AdInspectorHelper
import app.ui.DialogDismissListener
import app.ui.DialogUtils

class ShuffleIntervalDialogJob(val state: Playlist, val activity: SettingsActivity) {
    fun run() {
        val host = activity

        if (state.hasTracks()) {
            var interval = Options.shuffleFavoritesInterval
            if (interval == 0)
                interval = 3

            val maxOf = 2
            val title = host.getString(2131887418)
            // Kind 2 falls into the handler's else branch, which stores the interval given as an
            // Int.
            val action = SettingsActionHandler(host, maxOf)

            val edittext = EditText(host)
            // The number input type limits the on-screen keyboard to digits.
            edittext.inputType = InputType.TYPE_CLASS_NUMBER
            edittext.setText("$interval")

            val builder = androidx.appcompat.app.AlertDialog.Builder(host, DialogUtils.dialogTheme)
            builder.setTitle("")
            builder.setTitle(title)
            builder.setView(DialogUtils.wrapEditText(host, edittext))
            builder.setPositiveButton("OK", EditTextDismissListener(1, edittext, action))
            builder.setNegativeButton("Cancel", DialogDismissListener(1))
            builder.show()
        } else
            AdInspectorHelper.showMessage(host, host.getString(2131887415))
    }
}
