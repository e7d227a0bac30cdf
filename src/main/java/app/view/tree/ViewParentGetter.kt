/*
 * Function object returning a ViewParent's own parent, for stepping up a view hierarchy.
 */
package app.view.tree

import android.view.ViewParent

object ViewParentGetter : (ViewParent) -> ViewParent? {
    override fun invoke(view : ViewParent) : ViewParent? = view.parent
}
