package app.ui

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Shows the text [message] in a long snackbar at the bottom of the activity's content. */
fun Activity?.showSnackbar(message: Int) {
	val content = this?.findViewById<android.view.View>(android.R.id.content) ?: return
	Snackbar.make(content, message, Snackbar.LENGTH_LONG).show()
}
