// Stand-in for a library part that is private or internal in the served library: DrawerLayout's drag callback and
// its package-private members, behind the library branch 9 (the drawer's peek) of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package drawer

import android.view.View
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout

interface DrawerDragCallback {
	val dragger: ViewDragHelper
	val gravity: Int
	val drawerLayout: DrawerLayout
	/** DrawerLayout's flag that its children were sent ACTION_CANCEL. */
	var childrenCanceledTouch: Boolean
	fun findDrawerWithGravity(gravity: Int): View?
}

/** DrawerLayout.LayoutParams' peeking flag. */
interface DrawerParams {
	var isPeeking: Boolean
}
