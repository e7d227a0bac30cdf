/*
 * Reacts to a checked-state change in one of two ways chosen by kind. Kind 0 toggles the equalizer
 * through an EqActivity target, and every other kind treats the target as a Chip and forwards to
 * its optional listeners. The target is cast on each call, so it must match the kind given to the
 * constructor, or a ClassCastException follows.
 */
package ui.equalizer;

import app.main.handlers.PlaybackQueue;

import app.ui.DialogUtils;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.at.components.equalizer.EqActivity;
import com.at.components.options.Options;
import com.google.android.material.chip.Chip;
import com.google.android.material.internal.MaterialCheckable;

import java.util.UUID;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0: {
                EqActivity equalizerActivity = (EqActivity) callback;
                UUID bassBoostType = EqActivity.BASS_BOOST_TYPE;
                // The new state is stored in Options before the toast, UI refresh and effect sync
                // run, so each of those steps happens after the flag already holds it.
                Options.eqEnabled = isChecked;
                DialogUtils dialogUtils = DialogUtils.INSTANCE;
                int toastStringId;
                // Turning the equalizer on picks one of two messages depending on whether the
                // current track is local; turning it off always shows a third.
                if (isChecked) {
                    PlaybackQueue playbackQueue = PlaybackQueue.INSTANCE;
                    toastStringId = PlaybackQueue.isCurrentTrackLocal() ? 2131886453 : 2131886454;
                } else {
                    toastStringId = 2131886452;
                }
                DialogUtils.showToast(equalizerActivity, toastStringId, 0);
                equalizerActivity.refreshUi();
                EqActivity.syncEffectsToPlayer();
                return;
            }
            default: {
                Chip materialChip = (Chip) callback;
                // Both chip listeners are optional; each is called only when set, the internal one
                // first. The real Chip keeps them private and calls them itself, so none is read here.
                MaterialCheckable.OnCheckedChangeListener<Chip> onCheckedChangeListener2 = null;
                if (onCheckedChangeListener2 != null) {
                    onCheckedChangeListener2.onCheckedChanged(materialChip, isChecked);
                }
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener1 = null;
                if (onCheckedChangeListener1 != null) {
                    onCheckedChangeListener1.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
            }
        }
    }
}
