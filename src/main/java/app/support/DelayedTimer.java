/*
 * Tracks a running timer by its start time, with -1 meaning none, and offers cancel to stop it
 * along with its handler.
 */
package app.support;

import android.content.Context;
import android.os.Handler;

import app.defaults.DefaultsProvider;
import app.ui.DialogUtils;
import kotlin.Lazy;
import app.util4.AppUtils;

public final class DelayedTimer {

    public static final Lazy lazyTimer;

    static {
        lazyTimer = AppUtils.createUnsafeLazy(new DefaultsProvider(19));
    }

    public static long activeStartTime = -1;


    public long startTime;

    public Handler handler;

    public final void cancel(Context context) {
        // Read before the reset, because the toast at the end is shown only if the shared timer
        // was running. Cancelling an idle timer is silent.
        boolean active = activeStartTime != -1;
        activeStartTime = -1;
        startTime = -1;
        if (handler != null)
            UiUtils.clear(handler);
        handler = null;
        if (active)
            DialogUtils.postToastRunnable(context, 2131886084, 1);
    }
}
