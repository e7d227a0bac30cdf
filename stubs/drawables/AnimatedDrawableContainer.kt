// Stand-in for a library part that is private or internal in the served library: DrawableContainer's animation
// step, behind the library branch 22 of the merged class app.runner.ActionRunnable. No job of the
// app reaches it.
package drawables

interface AnimatedDrawableContainer {
	fun animate(schedule: Boolean)
	fun invalidateSelf()
}
