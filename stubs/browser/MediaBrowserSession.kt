// Stand-in for a library part that is private or internal in the served library: MediaBrowserServiceCompat's
// connections (androidx.media), behind the library branches 16 and 17 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package browser

import android.os.Bundle
import android.os.IBinder
import android.os.Messenger

interface MediaBrowserService {
	val connections: MutableMap<IBinder, MediaBrowserSession>
	fun loadChildren(parentId: String, connection: MediaBrowserSession, options: Bundle?)
}

interface MediaBrowserSession {
	val owner: MediaBrowserService
	val callbacks: SessionCallbacks
	/** The subscriptions by parent id, each a pair of token and options. */
	val subscriptions: Map<String, List<androidx.core.util.Pair<IBinder, Bundle>>>
}

interface SessionCallbacks {
	val messenger: Messenger
}

interface MediaBrowserTask {
	val service: MediaBrowserService
}
