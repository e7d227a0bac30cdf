/*
 * Detaches the view from its parent ViewGroup when visible is false; any other parent is left
 * untouched.
 */
package app.defaults

import android.view.ViewGroup

internal class RemoveHiddenView(
    private val view: E0.w0_2,
    private val visible: R.Y_2<Boolean>
) {
    suspend fun invokeSuspend() {
        if (!visible.value) {
            val parent = view.parent
            (parent as? ViewGroup)?.removeView(view)
        }
    }
}
