/*
 * Applies a landscape orientation chosen by AutoRotationListener once its delay has passed.
 * Nothing happens if another UI handler is set, if the main activity is missing, or if it is in
 * picture-in-picture mode.
 */
package app.support;

import android.os.Build;
import android.os.Handler;

import app.ui.UiHandlers;

import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.player.PlayerService;

public final class OrientationRunnable implements Runnable {
    public final int orientation;

    public OrientationRunnable(AutoRotationListener listener, int orientation) {
        this.orientation = orientation;
    }

    @Override
    public final void run() {
        boolean canPerform = true;
        if (UiHandlers.uiHandler != null) {
            canPerform = false;
        } else {
            Handler handler = PlayerService.Companion.getMainHandler();

        }
        Object object = SdkChecks.sdkLazy;
        // isInPictureInPictureMode exists only from API 24, so older devices skip this check and
        // rely on the null check further down.
        if (Build.VERSION.SDK_INT >= 24 && canPerform) {
            MainActivity activity = BaseApplication.mainActivity;
            if (activity != null) {
                canPerform = !activity.isInPictureInPictureMode();
            } else {
                canPerform = false;
            }
        }
        if (canPerform) {
            MainActivity mainActivity = BaseApplication.mainActivity;
            int o = orientation;
            boolean z = 255 <= o && o < 286;
            if (mainActivity != null) {
                mainActivity.autoRotated = true;
                // Orientation 255–285 maps to 0, SCREEN_ORIENTATION_LANDSCAPE; any other value,
                // such as 90, maps to 8, SCREEN_ORIENTATION_REVERSE_LANDSCAPE. autoRotated is set
                // before the request is made.
                mainActivity.setRequestedOrientation(z ? 0 : 8);
            }
        }
    }
}
