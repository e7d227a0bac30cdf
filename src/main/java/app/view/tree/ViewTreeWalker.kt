/*
 * Lazily yields a view, then only its direct children, not deeper descendants; a view that is not
 * a group yields just itself.
 */
package app.view.tree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

class ViewTreeWalker(private val view: View) {
    fun walk() = sequence {
        yield(view)

        if (view !is ViewGroup) return@sequence

        yieldAll(view.children)
    }

}
