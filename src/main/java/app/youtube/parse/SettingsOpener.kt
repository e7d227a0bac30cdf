/*
 * Starts SettingsActivity through an explicit intent, with no extras or flags.
 */
package app.youtube.parse

import android.content.Context
import android.content.Intent
import com.at.SettingsActivity

/** Opens the settings screen. */
object SettingsOpener {
	@JvmStatic
	fun open(context: Context) {
		context.startActivity(Intent(context, SettingsActivity::class.java))
	}
}
