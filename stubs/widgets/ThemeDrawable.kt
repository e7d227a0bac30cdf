// Stand-in for a library part that is private or internal in the served library (a view's deferred hover state),
// behind the library branch 23 of the merged class app.runner.ActionRunnable. No job of the app
// reaches it.
package widgets

interface ThemeDrawable {
	var pendingHoverResolve: Runnable?
	fun drawableStateChanged()
}
