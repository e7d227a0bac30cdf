/*
 * Composable content block that, when invoked with a Composer and an int of flags, passes four
 * things to O.W_2.b: a modifier, a shape read from the ThemeColors at LocalThemeColors.a, colors
 * derived from Color2.g, and a content lambda wrapping an InfoCard built from the stored size,
 * title, message and action.
 */
package unnamed;

import La.Unit;
import O.ContainerColors;
import O.LocalThemeColors;
import O.ThemeColors;
import R.Composer;
import Wa.Callback;
import Wa.SuspendBlock;
import e0.Modifier2;
import e0.ModifierCompanion;
import l0.Color2;

public final class CardContentLambda implements SuspendBlock {
    public final float size;
    public final String title;
    public final String message;
    public final Callback action;

    public CardContentLambda(float size, String title, String message, Callback action) {
        this.size = size;
        this.title = title;
        this.message = message;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        Composer composer2 = (Composer) composer;
        int flagsInt = ((Number) flags).intValue();
        // Only when the low two bits of flags equal 2 and composer2.y() returns true does the body
        // shrink to a single composer2.L() call; every other combination runs the branch below.
        if ((flagsInt & 3) != 2 || !composer2.y()) {
            Modifier2 modifier = androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.c_2.b(ModifierCompanion.a, 0.9f), 16);
            G.d_2 shape = ((ThemeColors) composer2.k(LocalThemeColors.a)).c;

            ContainerColors color = O.W_2.e(Color2.g, composer2);

            O.W_2.b(modifier, shape, color, null, Z.c_2.b(-487863285, new InfoCard(this.size, this.title, this.message, this.action), composer2), composer2, 196614);
        } else {
            composer2.L();
        }
        return Unit.a;
    }
}
