package modes

import android.content.Context
import app.storage.OptionsStore

/** Makes a changed playback mode (picture-in-picture or the floating player) last: the options are written before the app restarts. */
object ModeSwitcher {
	@JvmStatic
	fun apply(context: Context) = OptionsStore.writeOptionsFile(context)
}
