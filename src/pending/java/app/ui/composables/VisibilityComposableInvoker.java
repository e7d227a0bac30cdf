/*
 * Calls EventLogger.Visibility(0, composer) only when visible is true. If the low two bits of
 * flags equal 2 and composer.y() returns true, composer.L() runs instead.
 */
package app.ui.composables;

import La.B_2;

import R.o_2;

import db.EventLogger;

public final class VisibilityComposableInvoker implements Wa.e_2 {
    public final boolean visible;

    public VisibilityComposableInvoker(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object composerObject, Object flags) {
        o_2 composer = (o_2) composerObject;
        // For example, flags 2 or 6 give 2 and can skip, while flags 0, 1 or 3 never skip.
        if ((((Number) flags).intValue() & 3) == 2 && composer.y()) {
            composer.L();
        } else if (this.visible) {
            EventLogger.Visibility(0, composer);
        }
        return B_2.a;
    }
}
