package app.ui;

import app.support.AppUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string-resource toast for the given duration after cancelling the shared one. Nothing
 * happens for a null context or one AppUtils.isContextAlive rejects.
 */
public final class ToastWithDurationTask implements Runnable {
    public final Context context;
    public final int duration;
    public final int messageRes;

    /**
     * The arguments come in the order context, resource id, duration.
     */
    public ToastWithDurationTask(Context context, int i, int i2) {
        this.context = context;
        this.messageRes = i;
        this.duration = i2;
    }

    @Override
    public final void run() {
        Context context = this.context;
        if (context != null) {
            if (AppUtils.isContextAlive(context)) {
                DialogUtils dialogUtils = DialogUtils.INSTANCE;
                DialogUtils.cancelToast();
                Toast makeText = Toast.makeText(context, this.messageRes, this.duration);
                DialogUtils.currentToast = makeText;
                if (makeText != null) {
                    makeText.show();
                }
            }
        }
    }
}
