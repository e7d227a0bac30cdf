/*
 * Dialog dismiss listener whose value decides what is done with its stored object once the dialog
 * goes away.
 */
package app.main.handlers;

import android.content.DialogInterface;

import com.at.MainActivity;
import com.at.player.PlayerService;

public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int value;

    /**
     * Its runtime type must match value (MainActivity for 0, f_2 for 1, PlayerService otherwise)
     * or the cast in onDismiss throws.
     */
    public final Object action;

    public DismissHandler(Object action, int value) {
        this.value = value;
        this.action = action;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        final Object action = this.action;
        switch (this.value) {
            case 0: {
                final int defaultMode = MainActivity.DEFAULT_MODE;
                // Shows an ad tied to the "track_menu" screen name after the dialog is gone.
                app.ads.AppUtils.showAdForScreenName((MainActivity) action, "track_menu");
                return;
            }
            case 1: {
                // Passes the object and the dismissed dialog to f_2.b.
                com.vungle.ads.internal.presenter.f_2.b((com.vungle.ads.internal.presenter.f_2) action, dialogInterface);
                return;
            }
            // Clears the service's isShowingDialog flag now that the dialog is gone.
            default: {
                ((PlayerService) action).isShowingDialog = false;
                return;
            }
        }
    }
}
