/*
 * Shows the Wi-Fi-only playback toast when run with kind 10 and an action of kind 15; any other
 * pair does nothing.
 */
package app.ui.lists

import android.content.Context
import android.widget.Toast
import app.util.UiAction
import com.at.R

/** Kind 10 tells the user [action] in [context]. */
class ActionRunnable(val kind: Int, val context: Context, val action: UiAction) : Runnable {
	override fun run() {
		if (kind == 10 && action.kind == 15) Toast.makeText(context, R.string.wifi_only_playback, Toast.LENGTH_LONG).show()
	}
}
