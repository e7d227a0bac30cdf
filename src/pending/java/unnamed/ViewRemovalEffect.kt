package unnamed

import E0.w0_2
import R.Y_2
import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.Continuation

/** Effect block that detaches [view] from its parent once [visible] holds false. */
class ViewRemovalEffect(
    val view: w0_2,
    val visible: Y_2
) : Function2<hb.D_2, Continuation<Unit>, Any?> {
    override fun invoke(scope: hb.D_2, continuation: Continuation<Unit>): Any? {
        if (!(visible.value as Boolean)) {
            val currentView: View = view
            // Nothing happens while the flag is true, and a view without a ViewGroup parent is
            // left alone, so repeated runs are harmless.
            val parentView = currentView.parent as? ViewGroup
            parentView?.removeView(currentView)
        }
        return Unit
    }
}
