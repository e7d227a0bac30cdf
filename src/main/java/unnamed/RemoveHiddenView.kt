/*
 * Removes the compose view from its parent once submitted is false; a view whose parent is not a
 * ViewGroup stays where it is.
 */
package unnamed

import androidx.compose.ui.platform.ComposeView
import android.view.ViewGroup
import androidx.compose.runtime.MutableState

suspend fun RemoveHiddenView(
    customStatusView: ComposeView,
    submitted: MutableState<Boolean>
) {
    if (!submitted.value) (customStatusView.parent as? ViewGroup)?.removeView(customStatusView)
}
