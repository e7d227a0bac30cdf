/*
 * Suspend-shaped effect body that returns at once: while the held state reads false, it takes the
 * Compose view out of its parent.
 */
package unnamed

import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.MutableState
import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.Continuation

/** Effect block that detaches [view] from its parent once [visible] holds false. */
class ViewRemovalEffect(
    val view: ComposeView,
    val visible: MutableState<*>
) : Function2<kotlinx.coroutines.CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, continuation: Continuation<Unit>): Any? {
        if (!(visible.value as Boolean)) {
            val currentView: View = view
            val parentView = currentView.parent as? ViewGroup
            // A view whose parent is null or is not a ViewGroup is left alone, so later runs after
            // removal change nothing.
            parentView?.removeView(currentView)
        }
        return Unit
    }
}
