/*
 * When a time picker dialog is shown, gives its positive and negative buttons the same text color.
 */
package app.support;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

public final class AlertColorListener implements DialogInterface.OnShowListener {

    public final TimePickerDialog dialog;

    public AlertColorListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog ad = dialog;
        final int c = -43230;
        // getButton can return null before the dialog is created, so this runs in onShow, when
        // both buttons exist.
        Button nbtn = ad.getButton(DialogInterface.BUTTON_POSITIVE);
        nbtn.setTextColor(c);
        nbtn = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbtn.setTextColor(c);
    }
}
