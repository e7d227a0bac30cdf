package app.ads

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Lets image views added to the group adjust their bounds.
 */
class ImageChildListener : ViewGroup.OnHierarchyChangeListener {
    /**
     * Only ImageView children are changed; other views and removals are left untouched.
     */
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) {
            child.adjustViewBounds = true
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
