/*
 * Slides a floating action button down out of view in step with how far an AppBarLayout in the
 * same CoordinatorLayout has scrolled up. The full bar height is a theme dimension read once at
 * construction, and the change and removal callbacks share one translation routine.
 */
package com.at.components.tabgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

class TabHideScrollBehavior(
    context: Context,
    attrs: AttributeSet?
) : FloatingActionButton.Behavior() {

    val appBarHeight: Int

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(
            intArrayOf(2130968582)
        )
        // Falls back to 0 when the theme lacks the attribute, and the float dimension is truncated
        // to whole pixels.
        appBarHeight = styledAttributes.getDimension(0, 0f).toInt()
        styledAttributes.recycle()
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View
    ): Boolean = dependency is AppBarLayout

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View
    ): Boolean {
        onDependentViewRemoved(parent, child, dependency)
        return false
    }

    override fun onDependentViewRemoved(
        parent: CoordinatorLayout,
        fab: FloatingActionButton,
        dependency: View
    ) {
        super.onDependentViewRemoved(parent, fab, dependency)
        if (dependency is AppBarLayout) {
            val fabTotalHeight =
                fab.height + (fab.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin
            // Example: bar height 200, bar at y = -100, FAB 56 plus margin 16 gives -72 * -0.5, so
            // translationY becomes 36 px downward.
            val percip = dependency.y / appBarHeight
            fab.translationY = -fabTotalHeight * percip
        }
    }
}
