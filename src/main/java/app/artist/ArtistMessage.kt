package app.artist

import android.widget.TextView
import com.at.BaseApplication
import com.at.R

/** Shows [string] on the main screen; [mode] 1 is a stream's now-playing title, shown in the player's artist line. */
class ArtistMessage(val string: String, val mode: Int) : Runnable {
	override fun run() {
		if (mode == 1) BaseApplication.mainActivity?.findViewById<TextView>(R.id.player_subtitle)?.text = string
	}
}
