/*
 * Dialog cancel listener whose kind picks both the action and the type that target is cast to.
 * Kind 0 invokes a ClickHandler, 1 delegates to DialogCancelHandler, 2 clears the PlayerService
 * dialog flag, and any other kind adjusts the options. A target of the wrong type for its kind
 * fails with ClassCastException.
 */
package app.ui;

import app.dialogs.DialogCancelHandler;
import app.dialog.DialogState;
import app.main.handlers.ClickHandler;
import app.storage.OptionsStore;

import android.content.DialogInterface;

import com.at.MainActivity;
import com.at.components.options.Options;
import com.at.player.PlayerService;

public final class CancelAction implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((ClickHandler) obj).invoke();
                return;
            case 1:
                DialogCancelHandler.handleCancel((DialogState) obj, dialogInterface);
                return;
            case 2:
                ((PlayerService) obj).isShowingDialog = false;
                return;
            default:
                // Resets the counter and quadruples the factor (2 becomes 8), then passes
                // MainActivity to OptionsStore to write the options file.
                Options.executionCount = 0;
                Options.executionCountFactor *= 4;
                OptionsStore.writeOptionsFileAsync((MainActivity) obj);
                return;
        }
    }
}
