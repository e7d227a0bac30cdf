/*
 * Records the main thread's id once, at class initialisation, and falls back to -1 if reading the
 * main looper throws.
 */
package R;

import android.os.Looper;

import app.util.AppUtils;

public abstract class MainThreadId {
    public static final int unused;
    public static final long mainThreadId;

    static {
        unused = 0;
        AppUtils.createUnsafeLazy(InitLambdas.lazyInit);
        long j = -1;
        try {
            j = Looper.getMainLooper().getThread().getId();
        } catch (Exception ignored) {
            // keep -1 when the main looper is not available
        }
        mainThreadId = j;
    }
}
