package app.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A dialog with [title] and [message]: OK runs [action], Cancel closes it. */
fun showMessageDialog(context: Context, title: String, message: String, action: () -> Unit) {
	AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok) { _, _ -> action() }
		.setNegativeButton(android.R.string.cancel, null)
		.show()
}
