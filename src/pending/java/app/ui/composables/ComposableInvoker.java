/*
 * Captures the arguments of an EventLogger.Text call so that the call can be replayed later
 * through invoke with a composer. Each invoke passes the stored values unchanged, except changed,
 * which is ORed with 1 before going through R.d_2.J. Each invoke returns B_2.a.
 */
package app.ui.composables;

import La.B_2;

import R.Y_2;
import R.o_2;

import db.EventLogger;

import e0.m_2;

public final class ComposableInvoker implements Wa.e_2 {
    public final boolean enabled;
    public final m_2 modifier;
    public final Wa.c_2 callback;
    public final Y_2 state;
    public final int start;
    public final int end;
    public final int changed;
    public final int defaults;
    public final String text;

    public ComposableInvoker(String text, int start, int end, Y_2 state, Wa.c_2 callback, boolean enabled, m_2 modifier, int changed, int defaults) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.state = state;
        this.callback = callback;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object flags) {
        o_2 composer = (o_2) composerObject;
        ((Integer) flags).intValue();
        EventLogger.Text(this.text, this.start, this.end, this.state, this.callback, this.enabled, this.modifier, composer, R.d_2.J(this.changed | 1), this.defaults);
        return B_2.a;
    }
}
