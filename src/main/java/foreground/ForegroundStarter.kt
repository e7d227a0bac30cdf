package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

object ForegroundStarter {
	/** Starts the service in the foreground as media playback, notification id 11. */
	@JvmStatic
	fun start(service: Service, notification: Notification) {
		ServiceCompat.startForeground(service, 11, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
	}
}
