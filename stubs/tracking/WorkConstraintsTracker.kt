// Stand-in for a library part that changed in the served library: WorkManager's constraints tracker as the
// app calls it (replace the tracked work, ask by work id), over the served WorkConstraintsTracker.
// Used by the library branch 24 of the merged class app.dispatch.TaskRunnable. No job of the app reaches it.
package tracking

import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec

class WorkConstraintsTracker(trackers: Trackers, val callback: OnConstraintsStateChangedListener?) {
	private val tracker = androidx.work.impl.constraints.WorkConstraintsTracker(trackers)
	private var workSpecs: List<WorkSpec> = emptyList()

	fun replace(specs: Iterable<WorkSpec>) {
		workSpecs = specs.toList()
	}

	fun areAllConstraintsMet(workSpecId: String): Boolean =
		workSpecs.filter { it.id == workSpecId }.all { tracker.areAllConstraintsMet(it) }
}
