/*
 * Maps a view to a lazy sequence of its direct children when it is a ViewGroup, or to null
 * otherwise.
 */
package app.view.tree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

object ViewGroupMapper : (View) -> Sequence<View>? {
    override fun invoke(view : View) : Sequence<View>? = if (view is ViewGroup) view.children else null
}
