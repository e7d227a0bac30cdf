// Stand-in for a library part that is private in the served library: WorkManager's Processor telling that a
// work ran, behind the library branch 8 of the merged class app.dispatch.ActionRunnable.
// No job of the app reaches it.
package work

import androidx.work.impl.model.WorkGenerationalId

interface SubtitleLoader {
	fun onExecuted(id: WorkGenerationalId, needsReschedule: Boolean)
}
