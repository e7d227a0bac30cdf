/*
 * Emits a themed button around a stored content callback, as one of two variants chosen by the
 * constructor's selector. Both variants skip when the composer reports nothing to redraw.
 * Otherwise they call ButtonKt.button, whose body is a CardBodyLambda built from the same content
 * and the variant's index. The variants differ only in the key given to composableLambda.
 */
package app.defaults;

import callbacks.BiCallback;
import callbacks.Callback;
import composition.ComposableLambdaKt;
import graphics.Color2;
import lang.Unit;
import R.Composer;
import theme.ButtonKt;
import theme.LocalThemeColors;
import theme.ThemeColors;
import uikit.ModifierCompanion;

public final class CardContentLambda implements BiCallback {
    public final /* synthetic */ int $r8$classId;
    public final Callback content;

    public /* synthetic */ CardContentLambda(Callback content, int i) {
        this.$r8$classId = i;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        Callback body = this.content;
        switch (i) {
            case 0:
                // obj is the composer and obj2 the change flags. Masking with 3 keeps the two low
                // bits, so flags 6 give 2 and allow skipping, while flags 7 give 3 and force the
                // button to be emitted.
                Composer composer = (Composer) obj;
                // Nothing changed and skipping is allowed: reuse the previous content.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The background comes from the theme colors consumed from the composer, and
                    // the content color is derived from Color2.SURFACE in the same composition.
                    ButtonKt.button(androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.c_2.b(ModifierCompanion.INSTANCE, 0.9f), 16), ((ThemeColors) composer.consume(LocalThemeColors.current)).background, ButtonKt.contentColorFor(Color2.SURFACE, composer), null, ComposableLambdaKt.composableLambda(-156307650, new CardBodyLambda(body, 0), composer), composer, 196614);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // Uses the same skip rule as the first branch; only the lambda key and the
                // CardBodyLambda variant differ below.
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.isSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ButtonKt.button(androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.c_2.b(ModifierCompanion.INSTANCE, 0.9f), 16), ((ThemeColors) composer2.consume(LocalThemeColors.current)).background, ButtonKt.contentColorFor(Color2.SURFACE, composer2), null, ComposableLambdaKt.composableLambda(-1664593151, new CardBodyLambda(body, 1), composer2), composer2, 196614);
                }
                return Unit.INSTANCE;
        }
    }
}
