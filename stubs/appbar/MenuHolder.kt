// Stand-in for a library part that is private or internal in the served library: AppCompat's ToolbarActionBar menu
// rebuild, behind the library branch 21 of the merged class app.runner.ActionRunnable. No job of
// the app reaches it.
package appbar

import android.view.Menu
import android.view.Window

interface MenuHolder {
	val callback: Window.Callback
	fun getMenu(): Menu
}
