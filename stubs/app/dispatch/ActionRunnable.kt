// Interim stand-in for the first-commit app/dispatch/ActionRunnable.kt (still in src/pending: a merged
// class whose other kinds are ad SDK, Media3 and WorkManager internals): only its kind 5, which a
// push message posts, is here. Delete this file when ActionRunnable is brought in.
package app.dispatch

import app.main.handlers.AppContextHolder
import app.support.AppUtils
import com.at.PushFcmService
import com.bumptech.glide.Glide

class ActionRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
	override fun run() {
		when (kind) {
			// A push message's image loads into its notification builder (PushImageCallback), which
			// then shows the notification. Null or empty URLs do nothing.
			5 -> {
				val url = target as String?
				if (url != null && url.length > 0 && AppUtils.isContextAlive(AppContextHolder.context)) {
					val service = argument as PushFcmService
					val notificationBuilder = service.notificationBuilder
					if (notificationBuilder != null) {
						Glide.with(service.applicationContext).asBitmap().load(url).into(notificationBuilder)
					}
				}
			}
		}
	}
}
