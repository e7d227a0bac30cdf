// Stand-in for a library part that is private or internal in the served library: ViewPager's scroll end
// (package-private in androidx.viewpager), behind the library branch 15 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package pager

interface PagerScroll {
	fun setScrollState(state: Int)
	fun populate()
}
