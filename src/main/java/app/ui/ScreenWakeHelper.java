/*
 * Brings an activity in front of the lock screen with the screen on, then gives a short vibration.
 * From API 27 it uses per-activity calls and asks the KeyguardManager to dismiss the keyguard;
 * below that it sets window flags. The vibration lasts 100 ms either way, and any exception while
 * vibrating is reported to CrashReporter instead of propagating.
 */
package app.ui;

import app.main.handlers.CrashReporter;
import app.support.SdkChecks;
import screen.LockScreen;

import kotlin.Lazy;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Vibrator;

public final class ScreenWakeHelper {
    public static boolean wakeLocked;
    public static final ScreenWakeHelper INSTANCE = new ScreenWakeHelper();

    public static void wakeScreenAndVibrate(Activity activity) {
        Lazy lazyState = SdkChecks.sdkLazy;
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreen.showWhenLocked(activity);
            LockScreen.turnScreenOn(activity);
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService("keyguard");
            if (keyguardManager != null) {
                AndroidCompat.dismissKeyguard(keyguardManager, activity);
            }
        } else {
            // show when locked, turn screen on, dismiss keyguard
            activity.getWindow().addFlags(6815744);
        }
        try {
            // VibrationEffect exists only from API 26, so older devices use the duration-only
            // vibrate overload.
            if (SdkChecks.isAtLeastApi26()) {
                Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                if (vibrator != null) {
                    vibrator.vibrate(AndroidCompat.createDefaultVibration());
                }
            } else {
                Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                if (vibrator != null) {
                    vibrator.vibrate(100L);
                }
            }
        } catch (Exception e) {
            CrashReporter.recordException(e, new String[0][]);
        }
    }
}
