/*
 * Answers API-level questions from Build.VERSION.SDK_INT and holds a shared Lazy built from
 * DefaultValueProvider code 20.
 */
package app.support;

import android.os.Build;

import kotlin.Lazy;
import app.util4.AppUtils;

public abstract class SdkChecks {
    public static final Lazy sdkLazy = AppUtils.createUnsafeLazy(new DefaultValueProvider(20));

    public static final boolean isAtLeastApi29() {
        // True on Android 10 and later. The value is read on every call, not cached.
        return android.os.Build.VERSION.SDK_INT >= 29;
    }

    public static final boolean isAtLeastApi26() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Notification channels came with API 26. */
    public static boolean supportsChannels() {
        return isAtLeastApi26();
    }

    /** Picture-in-picture came with API 26. */
    public static boolean supportsPip() {
        return isAtLeastApi26();
    }
}
