// Stand-in for AppCompat's Toolbar and ActionMenuView menu callbacks and the private fields they
// read (androidx.appcompat.widget), behind the library branches of the merged class
// runtime.ObjectHolder (kind 7 and the toolbar's). No job of the app reaches it.
package toolbar

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuHostHelper

/** ActionMenuView's item click listener and menu callback. */
interface MenuViewHost {
	val itemClickListener: ToolbarItemClick?
	val menuBuilderCallback: MenuBuilder.Callback?
}

/** The toolbar's listener that an ActionMenuView hands its items to. */
interface ToolbarItemClick {
	val toolbar: ToolbarHost
}

/** The toolbar's menu host, its item click listener and its menu callback. */
interface ToolbarHost {
	val menuHostHelper: MenuHostHelper
	val onMenuItemClickListener: Toolbar.OnMenuItemClickListener?
	val menuBuilderCallback: MenuBuilder.Callback?
	fun isOverflowMenuShowing(): Boolean
}
