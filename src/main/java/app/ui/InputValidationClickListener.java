/*
 * Checks the typed text on click and accepts it only when its length lies between minLength and
 * maxLength inclusive. Text that is too short or too long shows a toast and leaves the dialog
 * open. Valid text closes the dialog and is then passed to onValid.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public final class InputValidationClickListener implements View.OnClickListener {
    public final Context context;
    public final AlertDialog dialog;
    public final EditText input;
    public final int maxLength;
    public final int minLength;
    public final Function1<String, Unit> onValid;

    public InputValidationClickListener(EditText editText, int i, Context context2, int i2, AlertDialog dialog2, Function1<String, Unit> clickLambda) {
        this.input = editText;
        this.minLength = i;
        this.context = context2;
        this.maxLength = i2;
        this.dialog = dialog2;
        this.onValid = clickLambda;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.input;
        // With no text at all the click does nothing and the dialog stays open.
        if (editText.getText() != null) {
            String obj = editText.getText().toString();
            int length = obj.length();
            DialogUtils dialogUtils = DialogUtils.INSTANCE;
            int i = this.minLength;
            Context context2 = this.context;
            // Example with limits 3 and 10: "ab" gets the too-short toast, "abc" passes, and 11
            // characters get the too-long toast.
            if (length < i) {
                DialogUtils.postToastRunnable(context2, 2131887515, 1);
            } else if (obj.length() > this.maxLength) {
                DialogUtils.postToastRunnable(context2, 2131887474, 1);
            } else {
                // The dialog is dismissed before onValid runs, so the callback sees it already
                // closed.
                this.dialog.dismiss();
                this.onValid.invoke(obj);
            }
        }
    }
}
