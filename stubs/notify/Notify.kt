// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (androidx.core's NotificationCompat.Builder and BigPictureStyle as their fields are set directly: those fields
// are library-internal). No job of the app reaches them.
package notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat

class NotificationBuilder(context: Context, channelId: String) {
	private val builder = NotificationCompat.Builder(context, channelId)
	/** The notification's own fields (its small icon). */
	@JvmField val notification = Notification()
	var visibility = 0
	var color = 0
	var contentTitle: CharSequence? = null
	var contentText: CharSequence? = null
	var contentIntent: PendingIntent? = null
	var priority = 0
	private var flags = 0

	fun addAction(icon: Int, title: CharSequence, intent: PendingIntent?) = builder.addAction(icon, title, intent)
	fun setStyle(style: NotificationCompat.Style) = builder.setStyle(style)
	fun setSound(sound: Uri?) = builder.setSound(sound)
	fun setLargeIcon(bitmap: Bitmap?) = builder.setLargeIcon(bitmap)
	fun setFlag(flag: Int, on: Boolean) {
		flags = if (on) flags or flag else flags and flag.inv()
	}

	fun build(): Notification {
		builder.setVisibility(visibility).setSmallIcon(notification.icon).setColor(color).setContentTitle(contentTitle)
			.setContentText(contentText).setContentIntent(contentIntent).setPriority(priority)
			.setAutoCancel((flags and Notification.FLAG_AUTO_CANCEL) != 0)
		return builder.build()
	}

	companion object {
		/** At most 5,120 characters, as the library keeps them. */
		@JvmStatic
		fun limitLength(text: CharSequence?): CharSequence? = if (text != null && text.length > 5120) text.subSequence(0, 5120) else text
	}
}

class PictureStyle : NotificationCompat.BigPictureStyle() {
	var picture: IconCompat? = null
		set(value) {
			field = value
			bigPicture(value?.bitmap)
		}
}
