// Stand-in for a library part that is private in the served library: WorkManager's ConstraintTrackingWorker
// with its parameters, lock, unmet-constraints flag, result future and delegate (private members), behind the
// library branches TaskRunnable 24 and ActionRunnable 18 of app.dispatch. No job of the app reaches it.
package workers

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.utils.futures.SettableFuture
import java.util.UUID
import java.util.concurrent.Executor

interface ConstraintTrackingWorker : OnConstraintsStateChangedListener {
	/** The worker's parameters. */
	val a: WorkerParameters
	/** The lock. */
	val b: Any
	/** The constraints became unmet. */
	val c: Boolean
	/** The result future. */
	val d: SettableFuture<ListenableWorker.Result>
	/** The delegate worker. */
	var e: ListenableWorker?
	val applicationContext: Context
	val id: UUID
	val backgroundExecutor: Executor
	val workerFactory: WorkerFactory
	fun getInputData(): Data
}
