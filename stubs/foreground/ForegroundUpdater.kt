// Stand-in for a library part that is private in the served library: WorkManager's WorkForegroundRunnable
// (its future and worker), behind the library branch 16 of the merged class app.dispatch.ActionRunnable.
// No job of the app reaches it.
package foreground

import androidx.work.ListenableWorker
import java.util.concurrent.Future

interface ForegroundUpdater {
	val future: Future<*>
	val worker: ListenableWorker
}
