package ui

import android.view.ViewGroup

import androidx.compose.runtime.MutableState

import androidx.compose.ui.platform.ComposeView as ComposeContainer


internal class RemoveViewLambda(
    private val view: ComposeContainer,
    private val visibleState: MutableState<Boolean>,
) {

    // Detaches the view from its parent once it is no longer visible.
    suspend fun run() {
        // Does nothing while still visible, or when the parent is not a ViewGroup.
        if (!visibleState.value) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }
}
