/*
 * Provides a content colour, together with a text style merged over the one already in scope, to a
 * nested content block. It skips work when none of its three arguments changed, and it registers
 * itself to restart with the same arguments. DEFAULT_UPDATER is a shared constant built once.
 */
package P;

import M0.TextStyle;
import M0.TrackRequest;
import M0.SongListUpdater;

import O.ContentColorKt;
import O.TextKt;

import R.ComposerKt;
import R.CompositionLocal;
import R.ProvidedValue;
import R.RecomposeScopeImpl;
import R.Composer;

import l0.Color2;

public abstract class ProvidedContent {
    public static final SongListUpdater DEFAULT_UPDATER =
            new SongListUpdater(null, new TrackRequest());

    public static final void ProvideContentColor(
            long color,
            TextStyle style,
            Wa.SuspendBlock content,
            Composer composer,
            int flags
    ) {
        int changedFlags;
        composer.startRestartGroup(-716124955);
        // Each argument has a slot of bits in flags. When the caller leaves a slot zero, the
        // composer is asked; 4, 32 or 256 then marks a change, and 2, 16 or 128 marks no change.
        if ((flags & 6) == 0) {
            changedFlags = (flags | (composer.changed(color) ? 4 : 2));
        } else {
            changedFlags = flags;
        }
        if ((flags & 48) == 0) {
            changedFlags = changedFlags | (composer.changedObject(style) ? 32 : 16);
        }
        if ((flags & 384) == 0) {
            changedFlags = changedFlags | (composer.changedInstance(content) ? 256 : 128);
        }
        // Skip when no argument changed and the composer allows skipping.
        if ((changedFlags & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            CompositionLocal textStyle = TextKt.LocalTextStyle;
            // The incoming style is merged onto the style currently provided by LocalTextStyle
            // rather than replacing it.
            TextStyle mergedStyle = ((TextStyle) composer.consume(textStyle)).merge(style);
            // The shift by 3 moves the content's bits from 256/128 to 32/16, and 112 keeps only
            // that slot.
            ComposerKt.CompositionLocalProvider(new ProvidedValue[]{ContentColorKt.LocalContentColor.provides(new Color2(color)), textStyle.provides(mergedStyle)}, content, composer, changedFlags >> 3 & 112 | 8);
        }
        RecomposeScopeImpl recomposeScopeImpl = composer.endRestartGroup();
        if (recomposeScopeImpl != null) {
            // The caller's flags, not the computed ones, are stored, so a restart asks the
            // composer about changes again.
            recomposeScopeImpl.restartBlock = new RestartLambda(color, style, content, flags, 0);
        }
    }
}
