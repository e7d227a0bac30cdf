package messages

import android.view.View
import com.at.BaseApplication
import com.google.android.material.snackbar.Snackbar

/** Messages to the user about a file, shown over the main screen. */
object MessageHelper {
	/**
	 * Shows [message] with the file's [path] in a snackbar on the main screen; a [persistent] one stays
	 * until the user dismisses it. Nothing is shown while the main screen is gone.
	 */
	@JvmStatic
	fun show(path: String, message: String, persistent: Boolean = false) {
		val content = BaseApplication.mainActivity?.findViewById<View>(android.R.id.content) ?: return
		val snackbar = Snackbar.make(content, "$message\n$path", if (persistent) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
		if (persistent) snackbar.setAction(android.R.string.ok) { snackbar.dismiss() }
		snackbar.show()
	}
}
