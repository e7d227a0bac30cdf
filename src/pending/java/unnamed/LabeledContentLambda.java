/*
 * Captures size, title, description, action and changed. A later invoke with a Composer forwards
 * them to ErrorLogger.a, with changed's lowest bit set and passed through d_2.J; the second
 * argument of invoke is not read.
 */
package unnamed;

import R.Composer;
import R.d_2;
import La.Unit;
import Wa.Callback;
import Wa.SuspendBlock;
import Ya.ErrorLogger;

public final class LabeledContentLambda implements SuspendBlock {
    public final float size;
    public final String title;
    public final String description;
    public final Callback action;
    public final int changed;

    public LabeledContentLambda(float size, String title, String description, Callback action, int changed) {
        this.size = size;
        this.title = title;
        this.description = description;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object intObject) {
        Composer composer = (Composer) composerObject;
        int flags1 = d_2.J(this.changed | 1);
        String description = this.description;
        Callback action = this.action;
        ErrorLogger.a(this.size, this.title, description, action, composer, flags1);
        return Unit.a;
    }
}
