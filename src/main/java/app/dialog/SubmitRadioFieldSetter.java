/*
 * Writes text into one field of a radio submit activity and refreshes its form, as a one-argument
 * callback whose index names the field. Index 0 sets tags, 1 category, 2 heading, 3 contact, 4
 * details, 5 location and 6 subheading. Any other value, negative ones included, sets note. Each
 * branch calls fillFields right after the write.
 */
package app.dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.at.ui.submit.SubmitRadioActivity;

public final class SubmitRadioFieldSetter implements Function1<String, Unit> {
    public final int index;
    /**
     * Target activity; its public fields are assigned directly rather than through setters.
     */
    public final SubmitRadioActivity activity;

    public SubmitRadioFieldSetter(SubmitRadioActivity receiver, int index) {
        this.index = index;
        this.activity = receiver;
    }

    @Override
    public final Unit invoke(String obj) {
        Unit unit = Unit.INSTANCE;
        SubmitRadioActivity submitRadioActivity = this.activity;
        switch (this.index) {
            case 0:
                // String.valueOf stores a null input as the text "null" rather than null, so the
                // field is never null after this call.
                submitRadioActivity.tags = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
            case 1:
                submitRadioActivity.category = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
            case 2:
                submitRadioActivity.heading = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
            case 3:
                submitRadioActivity.contact = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
            case 4:
                submitRadioActivity.details = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
            case 5:
                submitRadioActivity.location = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
            case 6:
                submitRadioActivity.subheading = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
            default:
                submitRadioActivity.note = String.valueOf(obj);
                submitRadioActivity.fillFields();
                return unit;
        }
    }
}
