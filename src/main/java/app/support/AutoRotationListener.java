/*
 * Turns device tilt into delayed screen-orientation work, but only while system auto-rotate is on
 * and the current track is a playing isYoutube track. Each sensor reading is sorted into a
 * landscape or portrait band. lastOrientation remembers the last band, so only a change of band
 * calls AppUtils2.stop on the handler and posts a new runnable 500 ms later.
 */
package app.support;

import app.action.ActionRunnable;
import app.main.handlers.CrashReporter;
import app.main.handlers.PlaybackQueue;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.at.BaseApplication;
import com.at.MainActivity;

public final class AutoRotationListener extends OrientationEventListener {
    public ScreenOrientation lastOrientation;


    public Handler handler;

    @Override
    public final void onOrientationChanged(int orientation) {
        ContentResolver resolver = null;
        MainActivity mainActivity = BaseApplication.mainActivity;
        if (mainActivity != null) resolver = mainActivity.getContentResolver();
        int rotate = 0;
        if (resolver == null) {
            return;
        }
        try {
            // The system setting is 1 when auto-rotate is on; if the read throws, rotate stays 0
            // and the method returns just below.
            rotate = Settings.System.getInt(resolver, "accelerometer_rotation", 0);
        } catch (Exception e) {
            CrashReporter.recordException(e, new String[0][]);
        }
        if (rotate != 1) {
            return;
        }
        PlaybackQueue instance = PlaybackQueue.INSTANCE;
        if (!(PlaybackQueue.getCurrentTrack().isYoutube() && PlaybackQueue.isPlaying)) {

            return;
        }
        Handler handler2 = handler;
        // Example: 90 degrees falls in 75–105 and targets LANDSCAPE_REVERSE; 270 falls in 255–285
        // and targets LANDSCAPE. A reading of -1, which the listener reports for a flat device,
        // matches no band and changes nothing.
        if (75 <= orientation && orientation < 106 || 255 <= orientation && orientation < 286) {
            ScreenOrientation target = ScreenOrientation.LANDSCAPE_REVERSE;
            if (255 <= orientation && orientation < 286) target = ScreenOrientation.LANDSCAPE;
            if (target != lastOrientation) {
                if (handler2 != null) AppUtils2.stop(handler2);
                OrientationRunnable runnable = new OrientationRunnable(this, orientation);
                if (handler2 != null) handler2.postDelayed(runnable, 500);
            }
            // Updated even when handler is null, so a later reading in the same band posts
            // nothing.
            lastOrientation = target;
        } else if (345 <= orientation && orientation < 361 || orientation >= 0 && orientation < 16 || 165 <= orientation && orientation < 196) {
            ScreenOrientation target = ScreenOrientation.PORTRAIT;
            if (target != lastOrientation) {
                if (handler2 != null) AppUtils2.stop(handler2);
                ActionRunnable runnable = new ActionRunnable(this);
                if (handler2 != null) handler2.postDelayed(runnable, 500);
            }
            lastOrientation = target;
        }
    }

    public AutoRotationListener(Context context, int n) {
        super(context, n);
    }
}
