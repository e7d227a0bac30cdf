package app.main.handlers

import com.at.MainActivity

/** Kind 0: the main screen's favourite button shows [favorite] (selected while the track is a favourite). */
class FavoriteStateRunnable(private val kind: Int, private val activity: MainActivity, private val favorite: Boolean) : Runnable {
	override fun run() {
		MainActivity.updateFavoriteButton(activity, favorite)
	}
}
