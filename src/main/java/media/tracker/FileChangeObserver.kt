/*
 * Reacts to content change notifications by scheduling itself on the handler, and when it runs it
 * starts a FileSyncLambda with the given service in a new IO coroutine scope.
 */
package media.tracker

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.internal.publicsuffix.a_2

class FileChangeObserver(
  val context: Context,
  val service: a_2,
  val handler: Handler
) : ContentObserver(handler), Runnable {

  // Debounces change notifications: a sync runs 500 ms after the last change.
  override fun onChange(selfChange: Boolean) {
    // Dropping the pending run restarts the delay, so changes at 0 ms and 300 ms yield one sync at
    // 800 ms.
    handler.removeCallbacks(this)
    handler.postDelayed(this, 500)
  }

  override fun run() {
    val syncScope = CoroutineScope(Dispatchers.IO)
    syncScope.launch {
      FileSyncLambda(context, service).sync()
    }
  }

}
