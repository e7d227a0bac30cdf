package com.at

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.at.components.options.Options
import notifications.NotificationBuilder
import notifications.TextStyle
import app.support.MediaTextUtils

class BootReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		// notify only when the app has not been used for a week (in milliseconds)
		if (System.currentTimeMillis() >= Options.lastUsing + 604800000) {
			val pendingIntent =
				PendingIntent.getActivity(
					context, 0, Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_ONE_SHOT
							or PendingIntent.FLAG_IMMUTABLE
							or PendingIntent.FLAG_UPDATE_CURRENT
				)
			val title = MediaTextUtils.getEmojiString(context, R.string.leave)
			val text = MediaTextUtils.getEmojiString(context, R.string.come_back)
			val manager =
				context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
			val notifBuilder =
				NotificationBuilder(context, "playback_notification")
			notifBuilder.contentIntent = pendingIntent
			val note = notifBuilder.notification
			note.icon = R.drawable.ic_notification
			note.`when` = 0
			notifBuilder.color = -174560
			notifBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
			val notifStyleBuilder = TextStyle(0)
			notifStyleBuilder.text =
				NotificationBuilder.limitLength(text)
			notifBuilder.setStyle(notifStyleBuilder)
			notifBuilder.visibility = 1
			notifBuilder.contentText =
				NotificationBuilder.limitLength(text)
			// The text is always set; a null or blank title is left out.
			if (title != null && !title.isBlank()) {
				notifBuilder.contentTitle =
					NotificationBuilder.limitLength(title)
			}
			val notif = notifBuilder.build()
			// Fixed id 0 means a later notice replaces this one; a null manager shows nothing.
			manager?.notify(0, notif)
		}
	}

}
