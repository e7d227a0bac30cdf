package app.ui

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Messages shown at the bottom of an activity's content. */
object AdInspectorHelper {
	/** Shows [message] in a long snackbar; nothing when the activity or its content is gone. */
	@JvmStatic
	fun showMessage(activity: Activity?, message: String) {
		val content = activity?.findViewById<android.view.View>(android.R.id.content) ?: return
		Snackbar.make(content, message, Snackbar.LENGTH_LONG).show()
	}
}
