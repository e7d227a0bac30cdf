package generation

import android.app.NotificationChannel

/** How the new-playlists notification channel alerts: lights, vibration and a launcher badge. */
object ChannelConfig {
	@JvmStatic
	fun configureLights(channel: NotificationChannel) = channel.enableLights(true)

	@JvmStatic
	fun configureVibration(channel: NotificationChannel) = channel.enableVibration(true)

	@JvmStatic
	fun configureBadge(channel: NotificationChannel) = channel.setShowBadge(true)
}
