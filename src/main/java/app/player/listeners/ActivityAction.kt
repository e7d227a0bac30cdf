package app.player.listeners

import app.storage.OptionsStore
import com.at.MainActivity
import com.at.components.options.Options

/**
 * An action for a dialog button of [activity], picked by [kind]. 1: "don't ask again" on the
 * missing system WebView warning; the choice is saved with the options.
 */
class ActivityAction(private val activity: MainActivity, private val kind: Int) : () -> Unit {
	override fun invoke() {
		when (kind) {
			1 -> {
				Options.systemWebViewMissingDoNotAskAgain = true
				OptionsStore.writeOptionsFileAsync(activity)
			}
		}
	}
}
