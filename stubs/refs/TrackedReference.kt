// Stand-in for a library part that is private or internal in the served library (a tracked weak reference), behind
// the library branch 20 of the merged class app.runner.ActionRunnable.
package refs

interface TrackedReference
