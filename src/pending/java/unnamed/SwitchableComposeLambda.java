/*
 * Two composable bodies share this class, chosen by kind: kind 0 expects first to be a UiState and
 * second a ComposeContainer, while any other kind expects two Callbacks. Kind 0 reads progress,
 * title, message and a flag from the UiState and keeps a visibility holder that starts at TRUE.
 * While that holder is TRUE it calls ErrorLogger.a with a dismiss action that sets the holder to
 * FALSE. It also passes HideAfterDelay, keyed on the flag, and RemoveHiddenView, keyed on
 * visibility, to EffectKt.c. The other kind builds an l0.T_2 from two colors and passes a
 * ScreenSectionLambda over it to SurfaceHost.a.
 */
package unnamed;

import E0.ComposeContainer;
import La.Unit;
import O.LocalThemeColors;
import O.SurfaceHost;
import R.Composer;
import R.Constants;
import R.ConstantHolder;
import R.EffectKt;
import R.MutableValueHolder;
import R.ReadableState;
import Rb.AppUtils;
import U5.AppPalette;
import Wa.Callback;
import Wa.SuspendBlock;
import Ya.ErrorLogger;
import Ma.ArrayUtils;
import l0.Color2;

import java.util.List;

public final class SwitchableComposeLambda implements SuspendBlock
{
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchableComposeLambda(int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2)
    {
        Unit unit = Unit.a;
        switch (kind)
        {
            case 0:
                Object firstValue = this.first;
                Object secondValue = this.second;
                Composer composer = (Composer) arg1;
                int intValue = ((Number) arg2).intValue();
                // With the low two bits of the flags equal to 2 and composer.y() true, only
                // composer.L() runs and none of the state below is read.
                if ((intValue & 3) == 2 && composer.y())
                {
                    composer.L();
                }
                else
                {
                    UiState uiState = (UiState) firstValue;
                    ReadableState progressState = AppUtils.rememberLifecycleState(uiState.c, 0.0f, composer);
                    ReadableState titleState = AppUtils.rememberLifecycleState(uiState.e, "", composer);
                    ReadableState messageState = AppUtils.rememberLifecycleState(uiState.g, "", composer);
                    MutableValueHolder sourceFlag = AppUtils.rememberLifecycleState(uiState.h, Boolean.FALSE, composer);
                    composer.Q(-1376868268);
                    Object cached = composer.H();
                    Constants constants = ConstantHolder.EMPTY;
                    // When H() returns the ConstantHolder.EMPTY marker, a new holder starting at
                    // TRUE is made and passed to Z; otherwise the object from H() is used as the
                    // holder.
                    if (cached == constants)
                    {
                        cached = R.d_2.z(Boolean.TRUE, Constants.e);
                        composer.Z(cached);
                    }
                    MutableValueHolder visible = (MutableValueHolder) cached;
                    composer.q(false);
                    Boolean flagValue = Boolean.valueOf(((Boolean) sourceFlag.getValue()).booleanValue());
                    composer.Q(-1376865404);
                    boolean changed = composer.f(sourceFlag);
                    Object effect = composer.H();

                    // The effect is rebuilt when composer.f(sourceFlag) returns true or nothing is
                    // stored yet; it receives both the flag and the visibility holder.
                    if (changed || effect == constants)
                    {
                        effect = new HideAfterDelay(sourceFlag, visible, null);
                        composer.Z(effect);
                    }
                    composer.q(false);
                    EffectKt.c(composer, (SuspendBlock) effect, flagValue);

                    composer.Q(-1376858128);
                    if (((Boolean) visible.getValue()).booleanValue())
                    {
                        float floatValue = ((Number) progressState.getValue()).floatValue();
                        String str = (String) titleState.getValue();
                        String str2 = (String) messageState.getValue();
                        composer.Q(-1376850379);
                        Object dismiss = composer.H();
                        if (dismiss == constants)
                        {
                            // Kind 1 of MutableStateAction sets visible to FALSE, which makes the
                            // check above false on later passes and changes the key given with
                            // RemoveHiddenView.
                            dismiss = new MutableStateAction(visible, 1);
                            composer.Z(dismiss);
                        }
                        composer.q(false);

                        ErrorLogger.a(floatValue, str, str2, (Callback) dismiss, composer, 3072);
                    }
                    // This q(false) runs whether or not the visible branch ran, pairing with the Q
                    // call before that branch; without it the Q and q calls would be unbalanced on
                    // the hidden path.
                    composer.q(false);

                    Boolean visibleValue = Boolean.valueOf(((Boolean) visible.getValue()).booleanValue());
                    composer.Q(-1376843377);

                    // removeEffect is rebuilt when composer.h returns true for the container or
                    // nothing is stored; second must be a ComposeContainer, or this cast throws.
                    boolean instanceChanged = composer.h((ComposeContainer) secondValue);
                    Object removeEffect = composer.H();

                    if (instanceChanged || removeEffect == constants)
                    {
                        removeEffect = new RemoveHiddenView((ComposeContainer) secondValue, visible, null);
                        composer.Z(removeEffect);
                    }
                    composer.q(false);
                    EffectKt.c(composer, (SuspendBlock) removeEffect, visibleValue);
                }
                return unit;

            default:
                Composer composer2 = (Composer) arg1;
                if ((3 & ((Number) arg2).intValue()) == 2 && composer2.y())
                {
                    composer2.L();
                }
                else
                {
                    long baseColor = ((Color2) AppPalette.themeColorN.getValue()).a;
                    // The list holds the themeColorN color followed by Color2.b, in that order;
                    // the l0.T_2 built from it is handed to ScreenSectionLambda with both
                    // callbacks.
                    List colors = ArrayUtils.R(new Color2[]{new Color2(baseColor), new Color2(Color2.b)});
                    l0.T_2 brush = new l0.T_2(colors);

                    SurfaceHost.a(null, LocalThemeColors.a(Q.ShapeKeys.a, composer2), 0L, 0L, 0.0f, Z.c_2.b(1875293201,
                            new ScreenSectionLambda(brush, (Callback) this.first, (Callback) this.second, 3), composer2),
                            composer2, 12582912, 125);
                }
                return unit;
        }
    }
}
