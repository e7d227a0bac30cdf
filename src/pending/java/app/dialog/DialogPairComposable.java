/*
 * Re-invokes the terms-agreement dialog composable with four captured callbacks and the caller's
 * stored change flags, as a two-argument block that receives a composer.
 */
package app.dialog;

import lang.Unit;

import runtime.ComposeFlags;
import runtime.UiComposer;

import functions.Callback;
import functions.SuspendBlock;

import app.util2.AppHelpers;

public final class DialogPairComposable implements SuspendBlock {
    public final int $$changed;
    public final Callback $onCancel;
    public final Callback $onDismiss;
    public final Callback $onRetry;
    public final Callback $onSave;

    public DialogPairComposable(int changed, Callback onSave, Callback onCancel, Callback onDismiss, Callback onRetry) {
        this.$onSave = onSave;
        this.$onCancel = onCancel;
        this.$onDismiss = onDismiss;
        this.$onRetry = onRetry;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The composer comes first. The second argument is cast to Integer and touched only so
        // that a null or wrong type fails, and its value is never used.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        Unit unit = Unit.INSTANCE;
        // The lowest bit is set in the stored flags before they pass through updateChangedFlags.
        AppHelpers.TermsAgreementDialog(this.$onSave, this.$onCancel, this.$onDismiss, this.$onRetry, composer, ComposeFlags.updateChangedFlags(this.$$changed | 1));
        return unit;
    }
}
