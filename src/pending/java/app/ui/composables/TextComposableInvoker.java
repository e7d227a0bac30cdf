/*
 * Calls EventLogger.TextRange with the text's length and the stored end when visible is true. If
 * the low two bits of flags equal 2 and composer.y() returns true, composer.L() runs instead.
 */
package app.ui.composables;

import La.B_2;

import R.o_2;

import db.EventLogger;

public final class TextComposableInvoker implements Wa.e_2 {
    public final int end;
    public final String text;
    public final boolean visible;

    public TextComposableInvoker(int end, String text, boolean visible) {
        this.visible = visible;
        this.text = text;
        this.end = end;
    }

    @Override
    public final Object invoke(Object composerObject, Object flags) {
        o_2 composer = (o_2) composerObject;
        if ((((Number) flags).intValue() & 3) == 2 && composer.y()) {
            composer.L();
        } else if (this.visible) {
            EventLogger.TextRange(this.text.length(), this.end, composer, 0);
        }
        return B_2.a;
    }
}
