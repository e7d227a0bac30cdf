/*
 * Gates a click behind a captured flag. When allowed is true it runs the captured onClick.
 * Otherwise it posts a toast through DialogUtils, using the captured url string as the message.
 * Every index takes this same path, and the call always returns Unit.
 */
package app.dialog;

import lang.Unit;

import functions.Callback;

import android.content.Context;

import app.ui.DialogUtils;

public final class SettingsOpenAction implements Callback {
    public final boolean $allowed;
    public final Context $context;
    public final Callback $onClick;
    public final String $url;
    public final int index;

    public SettingsOpenAction(boolean allowed, Callback onClick, Context context, String url, int index) {
        this.index = index;
        this.$allowed = allowed;
        this.$onClick = onClick;
        this.$context = context;
        this.$url = url;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // When not allowed, onClick is never called; the toast is the only effect.
                if (this.$allowed) {
                    this.$onClick.invoke();
                    break;
                } else {
                    DialogUtils dialogUtils = DialogUtils.instance;
                    DialogUtils.postToastMessage(this.$context, this.$url);
                    break;
                }
            default:
                if (this.$allowed) {
                    this.$onClick.invoke();
                    break;
                } else {
                    DialogUtils dialogUtils = DialogUtils.instance;
                    DialogUtils.postToastMessage(this.$context, this.$url);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
