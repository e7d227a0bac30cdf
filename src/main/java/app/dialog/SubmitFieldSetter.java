/*
 * Writes text into one field of a submit activity and refreshes its form, as a one-argument
 * callback whose index names the field. Index 0 sets note, 1 summary, 2 category, 3 description
 * and 4 contact. Any other value, negative ones included, sets location. Every branch then calls
 * fillFields so the form reflects the new value.
 */
package app.dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.at.ui.submit.SubmitActivity;

public final class SubmitFieldSetter implements Function1<String, Unit> {
    public final SubmitActivity activity;
    public final int index;

    public SubmitFieldSetter(SubmitActivity receiver, int index) {
        this.index = index;
        this.activity = receiver;
    }

    @Override
    public final Unit invoke(String obj) {
        Unit unit = Unit.INSTANCE;
        SubmitActivity submitActivity = this.activity;
        switch (this.index) {
            case 0:
                // String.valueOf turns a null argument into the four-character text "null", so
                // this setter never stores null into a field.
                submitActivity.note = String.valueOf((String) obj);
                submitActivity.fillFields();
                return unit;
            case 1:
                submitActivity.summary = String.valueOf((String) obj);
                submitActivity.fillFields();
                return unit;
            case 2:
                submitActivity.category = String.valueOf((String) obj);
                submitActivity.fillFields();
                return unit;
            case 3:
                submitActivity.description = String.valueOf((String) obj);
                submitActivity.fillFields();
                return unit;
            case 4:
                submitActivity.contact = String.valueOf((String) obj);
                submitActivity.fillFields();
                return unit;
            default:
                submitActivity.location = String.valueOf((String) obj);
                submitActivity.fillFields();
                return unit;
        }
    }
}
