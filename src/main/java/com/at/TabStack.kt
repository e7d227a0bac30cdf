package com.at

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The screens shown in one page (tab) of the main screen's pager. A pushed screen (the pages that
 * SearchLauncher.showPage opens, all with true) goes on the back stack, so Back returns to the one
 * under it; any other screen is the tab's root and replaces the page's screens.
 */
class TabStack(private val activity: MainActivity, private val page: ViewGroup) {
	private val stackName: String
		get() = "tab" + page.id

	fun show(fragment: Fragment, pushed: Boolean) {
		if (page.id == View.NO_ID) page.id = View.generateViewId()
		val manager = activity.supportFragmentManager
		if (!pushed && depth() > 0) manager.popBackStack(stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		val transaction = manager.beginTransaction().replace(page.id, fragment)
		if (pushed) transaction.addToBackStack(stackName)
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

	/** The back stack entry id of the screen on top of this page, or null at its root. */
	fun topEntryId(): Int? {
		val manager = activity.supportFragmentManager
		return (manager.backStackEntryCount - 1 downTo 0).map { manager.getBackStackEntryAt(it) }.firstOrNull { it.name == stackName }?.id
	}
}
