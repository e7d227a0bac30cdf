/*
 * Replays EventLogger.TextRange with the stored start and end against the composer given to
 * invoke. The constructor's third argument is not stored, and the value of flags is not used.
 */
package app.ui.composables;

import La.B_2;

import R.o_2;

import db.EventLogger;

public final class RangeComposableInvoker implements Wa.e_2 {
    public final int start;
    public final int end;

    public RangeComposableInvoker(int start, int end, int unused) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object composerObject, Object flags) {
        o_2 composer = (o_2) composerObject;
        ((Integer) flags).intValue();
        EventLogger.TextRange(this.start, this.end, composer, R.d_2.J(1));
        return B_2.a;
    }
}
