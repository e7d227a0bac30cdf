/*
 * Stores the arguments for a call to SettingsOpener.a and, on invoke, forwards the captured size,
 * modifier and color with the received Composer and flags derived from changed.
 */
package unnamed;

import R.Composer;
import R.d_2;
import e0.Modifier2;
import H4.SettingsOpener;
import La.Unit;
import Wa.SuspendBlock;

public final class ComposableCallLambda implements SuspendBlock {
    public final float size;
    public final Modifier2 modifier;

    public final long color;

    public final int changed;

    public ComposableCallLambda(float size, Modifier2 modifier, long color, int changed) {
        this.size = size;
        this.modifier = modifier;
        this.color = color;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // The second invoke argument is not read; flags come from changed with its lowest bit
        // forced on before d_2.J.
        int flags = d_2.J(this.changed | 1);
        Modifier2 modifier2 = this.modifier;
        long colorValue = this.color;
        SettingsOpener.a(this.size, modifier2, colorValue, composer, flags);
        return Unit.a;
    }
}
