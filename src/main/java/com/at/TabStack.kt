package com.at

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The screens shown in one page (tab) of the main screen's pager. A root screen replaces the
 * page's screens; any other screen is pushed on the back stack, so Back returns to the one under it.
 */
class TabStack(private val activity: MainActivity, private val page: ViewGroup) {
	private val stackName: String
		get() = "tab" + page.id

	fun show(fragment: Fragment, isRoot: Boolean) {
		if (page.id == View.NO_ID) page.id = View.generateViewId()
		val manager = activity.supportFragmentManager
		if (isRoot && depth() > 0) manager.popBackStack(stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		val transaction = manager.beginTransaction().replace(page.id, fragment)
		if (!isRoot) transaction.addToBackStack(stackName)
		transaction.commitAllowingStateLoss()
	}

	/** How many screens are pushed above this page's root screen. */
	fun depth(): Int {
		val manager = activity.supportFragmentManager
		var count = 0
		for (i in 0 until manager.backStackEntryCount) {
			if (manager.getBackStackEntryAt(i).name == stackName) count++
		}
		return count
	}

	fun backStackSize(): Int = depth()
}
