// Stand-in for a library part that is private or internal in the served library (a reference queue cleaner), behind
// the library branch 20 of the merged class app.runner.ActionRunnable. No job of the app reaches it.
package app.subtitles

import java.lang.ref.ReferenceQueue
import refs.TrackedReference

interface ReferenceCleaner {
	val queue: ReferenceQueue<*>
	fun cleanUp(reference: TrackedReference)
}
