package app.ui;

import app.support.AppUtils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows a long toast with the message and first cancels the toast DialogUtils holds. Kind 0
 * centres it and skips all context checks. Any other kind shows it at the default position, and
 * only for a non-null context that AppUtils.isContextAlive accepts.
 */
public final class ToastTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String message;

    public ToastTask(Context context, String str, int i) {
        this.kind = i;
        this.context = context;
        this.message = str;
    }

    @Override
    public final void run() {
        String str = this.message;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                DialogUtils dialogUtils = DialogUtils.INSTANCE;
                // Kind 0 never checks the context, so the caller must pass one that a toast can be
                // built from.
                DialogUtils.cancelToast();
                Toast makeText = Toast.makeText(context, str, Toast.LENGTH_LONG);
                DialogUtils.currentToast = makeText;
                if (makeText != null) {
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                }
                Toast toast = DialogUtils.currentToast;
                if (toast != null) {
                    toast.show();
                    return;
                }
                return;
            default:
                if (context != null) {
                    if (AppUtils.isContextAlive(context)) {
                        DialogUtils dialogUtils2 = DialogUtils.INSTANCE;
                        DialogUtils.cancelToast();
                        Toast makeText2 = Toast.makeText(context, str, Toast.LENGTH_LONG);
                        DialogUtils.currentToast = makeText2;
                        if (makeText2 != null) {
                            makeText2.show();
                        }
                    }
                }
                return;
        }
    }
}
