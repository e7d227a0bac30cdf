/*
 * Dialog cancel listener that runs its stored callback when the dialog is cancelled.
 */
package app.main.handlers;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.at.MainActivity;

public final class CancelHandler implements DialogInterface.OnCancelListener {

    public final int value;

    public final Function0<Unit> action;

    public CancelHandler(Function0<Unit> action, int value) {
        this.value = value;
        this.action = action;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Both branches invoke the same action, so value does not change the outcome and any int
        // is accepted.
        switch (this.value) {
            case 0: {
                final int defaultMode = MainActivity.DEFAULT_MODE;
                this.action.invoke();
                return;
            }
            default: {
                this.action.invoke();
                return;
            }
        }
    }
}
