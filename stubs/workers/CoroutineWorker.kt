// Stand-in for a library part that is internal in the served library: WorkManager's CoroutineWorker with its
// result future and job (internal members), behind the library branch 19 of the merged class
// app.dispatch.TaskRunnable. No job of the app reaches it.
package workers

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import kotlinx.coroutines.Job

interface CoroutineWorker {
	val future: SettableFuture<ListenableWorker.Result>
	val job: Job

	companion object {
		/** The worker's result future was cancelled: its coroutine is cancelled too. */
		@JvmStatic
		fun a(worker: CoroutineWorker) {
			if (worker.future.isCancelled) worker.job.cancel(null)
		}
	}
}
