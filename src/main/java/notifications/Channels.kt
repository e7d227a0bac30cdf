package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import app.main.handlers.AppContextHolder
import com.at.R

/** The push notifications' channel, "fcm_new_playlists": [prepare] reads its shown name, [create] makes it. */
object Channels {
	const val ID = "fcm_new_playlists"
	private var name: CharSequence = ID

	/** Reads the channel's name in the app's language (the id stands in without a context). */
	@JvmStatic
	fun prepare() {
		name = AppContextHolder.context?.getString(R.string.push_channel_name) ?: ID
	}

	/** High importance: the notification is shown at its maximum priority. */
	@JvmStatic
	fun create(): NotificationChannel = NotificationChannel(ID, name, NotificationManager.IMPORTANCE_HIGH)
}
