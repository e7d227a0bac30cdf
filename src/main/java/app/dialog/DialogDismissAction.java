/*
 * Dismisses a captured dialog as a no-argument callback, with the index choosing any extra step
 * before the dismissal. Every index dismisses the dialog, and index 2 alone first logs an
 * analytics event.
 */
package app.dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;

import app.util2.AppHelpers;

public final class DialogDismissAction implements Function0<Unit> {
    public final Dialog $dialog;
    public final int index;

    public DialogDismissAction(Dialog dialog, int index) {
        this.index = index;
        this.$dialog = dialog;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0:
                this.$dialog.dismiss();
                return Unit.INSTANCE;
            case 1:
                this.$dialog.dismiss();
                return Unit.INSTANCE;
            case 2:
                // The event is logged before the dismissal; the empty two-dimensional array means
                // it carries no parameters.
                AppHelpers.logAnalyticsEvent("youtube_login_cancelled", new String[0][]);
                this.$dialog.dismiss();
                return Unit.INSTANCE;
            case 3:
                this.$dialog.dismiss();
                return Unit.INSTANCE;
            case 4:
                this.$dialog.dismiss();
                return Unit.INSTANCE;
            default:
                this.$dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
