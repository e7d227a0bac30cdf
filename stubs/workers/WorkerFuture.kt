// Stand-in for a library part that is private or internal in the served library: WorkManager's worker wrapper
// (androidx.work.impl, restricted), behind the library branch 12 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package workers

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import java.util.concurrent.Future

interface WorkerFuture {
	val resultFuture: Future<*>
	val workSpec: WorkSpec
	var result: ListenableWorker.Result
	fun finishWork()

	companion object {
		@JvmField
		val logTag: String = Logger.tagWithPrefix("WorkerWrapper")
	}
}
