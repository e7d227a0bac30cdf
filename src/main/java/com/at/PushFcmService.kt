/*
 * Receives Firebase data messages and drops any without a message text or with a version below
 * 300. For each accepted message it keeps a PushMessage built from the payload in
 * notificationBuilder, then posts a PushTask carrying the thumbnail URL to the main thread.
 * showNotification builds and posts a max-priority media-style notification whose Play action and
 * tap both open MainActivity.
 */
package com.at

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import app.main.handlers.CrashReporter
import app.main.handlers.PushImageCallback as PushMessage
import app.support.AppUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import notifications.Channels
import app.dispatch.ActionRunnable as PushTask
import util.Versions as Sdk

class PushFcmService : FirebaseMessagingService() {
    /** Built anew from each accepted message. */
    var notificationBuilder: PushMessage? = null

    /**
     * Called when a message is received.
     *
     * Only messages whose data payload has a "message" entry and a "version" of at least 300 are shown.
     *
     * @param message the message
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data

        val message_ = data["message"] ?: return  // There is no message in push notification.
        val title = data["title"]
        // A missing version defaults to "300", so such messages pass; a blank version drops the
        // message.
        val versionAsString = data["version"] ?: "300"
        var version = -1
        if (versionAsString.isBlank()) return
        // A non-numeric version is recorded with CrashReporter and leaves version at -1, which the
        // check below rejects. Example: "299" is dropped, "310" continues.
        try {
            version = versionAsString.toInt()
        } catch (e: NumberFormatException) {
            CrashReporter.recordException(e)
        }
        if (version < 300) return
        val imageUrl = data["thumbnail_url"]
        notificationBuilder = PushMessage(data, this, title, message_)

        // Send message to main thread
        BaseApplication.mainHandler.post(PushTask(5, imageUrl, this))
    }

    /**
     * Returns without showing anything when the application context is not alive. The click intent
     * clears any activities above MainActivity and carries title as an extra keyed by channelId.
     */
    fun showNotification(channelId: String?, title: String?, messageTitle: String?, messageBody: String?, image: Bitmap?) {
        val context: Context = applicationContext
        if (!AppUtils.isContextAlive(context)) return
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(channelId, title)
        // FLAG_IMMUTABLE is required from Android 12 onward, and FLAG_ONE_SHOT lets the
        // PendingIntent be sent only once.
        val pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        val notificationBuilder = NotificationCompat.Builder(context, "fcm_new_playlists")
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notificationBuilder.setSmallIcon(R.drawable.notification_icon)
        notificationBuilder.setColor(-174560)
        notificationBuilder.addAction(R.drawable.ic_play_arrow, "Play", pendingIntent)
        // The compact view shows action 0, which is the Play action added above.
        val style = androidx.media.app.NotificationCompat.MediaStyle()
        style.setShowActionsInCompactView(0)
        notificationBuilder.setStyle(style)
        notificationBuilder.setContentTitle(messageTitle)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentText(messageBody)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        notificationBuilder.setLargeIcon(image)

        // For Android Oreo notifications are required to use channels
        if (Sdk.atLeastOreo()) {
            // The channel is prepared and created here, and it is registered only when the
            // notification manager is available.
            Channels.prepare()
            val channel = Channels.create()
            notificationManager?.createNotificationChannel(channel)
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        // Posting uses the fixed id 10, so each new notification replaces the previous one, and
        // posting is skipped when the manager is null.
        val notification: Notification = notificationBuilder.build()
        // DEFAULT_LIGHTS is OR'd into the built notification, keeping any defaults already set.
        notification.defaults = notification.defaults or Notification.DEFAULT_LIGHTS

        // Update existing notification
        notificationManager?.notify(10, notification)
    }

    companion object {
        const val DEFAULT_MIN_VERSION = 0
    }
}
