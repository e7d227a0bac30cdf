/*
 * Answers every broadcast it receives by posting a reminder notification, but only when
 * Options.lastUsing is at least a week in the past. Tapping the notification starts MainActivity
 * in a new task, and the notification then removes itself.
 */
package com.at

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.at.components.options.Options
import androidx.core.app.NotificationCompat
import app.support.MediaTextUtils

class BootReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		// notify only when the app has not been used for a week (in milliseconds)
		if (System.currentTimeMillis() >= Options.lastUsing + 604800000) {
			// FLAG_ONE_SHOT lets the intent be used for one tap; FLAG_UPDATE_CURRENT replaces the
			// extras of a matching pending intent already held.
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
				NotificationCompat.Builder(context, "playback_notification")
			notifBuilder.setContentIntent(pendingIntent)
			notifBuilder.setSmallIcon(R.drawable.ic_notification)
			notifBuilder.setWhen(0)
			notifBuilder.setColor(-174560)
			notifBuilder.setAutoCancel(true)
			val notifStyleBuilder = NotificationCompat.BigTextStyle()
			notifStyleBuilder.bigText(text)
			notifBuilder.setStyle(notifStyleBuilder)
			notifBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			notifBuilder.setContentText(text)
			// The body text is always set, while the title is set only when it is non-null and not
			// blank.
			if (title != null && !title.isBlank()) {
				notifBuilder.setContentTitle(title)
			}
			val notif = notifBuilder.build()
			// The fixed id 0 makes a repeat replace the earlier notification; with a null manager
			// nothing is posted.
			manager?.notify(0, notif)
		}
	}

}
