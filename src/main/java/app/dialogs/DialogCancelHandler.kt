package app.dialogs

import android.content.DialogInterface
import app.dialog.DialogState

/** What cancelling a state dialog does (CancelAction 1). */
object DialogCancelHandler {
    /** A cancelled dialog has no state left to show. */
    @JvmStatic
    fun handleCancel(state: DialogState, dialog: DialogInterface) {
        state.uiState.value = null
    }
}
