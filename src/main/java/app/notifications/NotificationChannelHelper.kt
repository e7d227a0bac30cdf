/*
 * Builds the playback notification channel: low importance, with no badge, vibration or sound.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager

/** The playback notification channel, "playback_notification". */
object NotificationChannelHelper {
	const val CHANNEL_ID = "playback_notification"

	/**
	 * This is null when no channel with this id has been created yet.
	 */
	@JvmStatic
	fun findChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(CHANNEL_ID)

	/** Low importance: the media notification makes no sound. */
	@JvmStatic
	fun createChannel(name: String): NotificationChannel =
		NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)

	/**
	 * These setters change only this object; once the channel is created, the system keeps its
	 * settings.
	 */
	@JvmStatic
	fun prepareChannel(channel: NotificationChannel) = channel.setShowBadge(false)

	@JvmStatic
	fun adjustChannel(channel: NotificationChannel) = channel.enableVibration(false)

	@JvmStatic
	fun completeChannel(channel: NotificationChannel) = channel.setSound(null, null)
}
