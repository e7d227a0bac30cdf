/*
 * Builds a confirmation dialog in Compose from one function object whose index picks the level.
 * Any index other than 0 draws a fresh index-0 copy, with the same title action, dialog and
 * content, inside the app theme. Index 0 remembers a confirm callback built from the title action
 * and dialog, plus a dismiss callback for the dialog, then shows the content with both. The title
 * action is not passed to the dialog composable itself; it is used only inside the confirm
 * callback.
 */
package app.dialog;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.app.Dialog;

import app.ads.AppUtils;
import app.playlist2.ConfirmAction;

import format.TrackFormatter;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class DialogContentComposable implements Function2 {
    public final int index;
    public final Dialog dialog;
    public final SubmitAction title;
    public final SubmitAction content;

    public DialogContentComposable(SubmitAction submitAction, Dialog dialog, SubmitAction submitAction2, int index) {
        this.index = index;
        this.title = submitAction;
        this.dialog = dialog;
        this.content = submitAction2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                Composer composer = (Composer) obj;
                // The body is skipped only when the low two bits of the change flags equal 2 and
                // the composer allows skipping; skipToGroupEnd keeps the group structure aligned.
                if (((((Number) obj2).intValue() & 3) != 2) || !composer.getSkipping()) {
                    composer.startReplaceGroup(48908920);
                    SubmitAction submitAction = this.title;
                    boolean titleChanged = composer.changed(submitAction);
                    Dialog dialog = this.dialog;
                    boolean changed = titleChanged | composer.changedInstance(dialog);
                    // The first composition finds the Empty marker here, so the confirm callback
                    // is always built once. After that it is rebuilt only if the title action or
                    // the dialog instance changed.
                    Object value = composer.rememberedValue();
                    Object constants = Composer.Companion.getEmpty();
                    boolean update = true;
                    if (!changed) {
                        if (value != constants) {
                            update = false;
                        } else {
                            update = true;
                        }
                    }
                    if (update) {
                        value = new ConfirmAction(5, submitAction, dialog);
                        composer.updateRememberedValue(value);
                    }
                    Function0<Unit> onConfirm = (Function0<Unit>) value;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(48913877);
                    boolean dialogChanged = composer.changedInstance(dialog);
                    Object value2 = composer.rememberedValue();
                    if (dialogChanged || value2 == constants) {
                        // Index 0 of the dismiss action only dismisses the dialog, so it depends
                        // on nothing but the dialog instance.
                        value2 = new DialogDismissAction(dialog, 0);
                        composer.updateRememberedValue(value2);
                    }
                    Function0<Unit> onDismiss = (Function0<Unit>) value2;
                    composer.endReplaceGroup();
                    TrackFormatter.ConfirmDialog(onConfirm, this.content, onDismiss, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if (((((Number) obj2).intValue() & 3) != 2) || !composer2.getSkipping()) {
                    // The inner copy uses index 0 so the themed lambda draws the dialog body
                    // rather than this wrapper again.
                    AppUtils.AppTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-2114379642, true, new DialogContentComposable(this.title, this.dialog, this.content, 0), composer2, 54), composer2, 6);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
