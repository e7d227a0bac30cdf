package app.support;

import android.content.Context;
import android.os.Handler;

import app.defaults.DefaultsProvider;
import app.ui.DialogUtils;
import app.kotlin.Lazy2;
import app.utils.AppUtils;

public final class DelayedTimer {

    public static final Lazy2 lazyTimer;

    static {
        lazyTimer = AppUtils.createUnsafeLazy(new DefaultsProvider(19));
    }

    public static long activeStartTime = -1;


    public long startTime;

    public Handler handler;

    public final void cancel(Context context) {
        boolean active = activeStartTime != -1;
        activeStartTime = -1;
        startTime = -1;
        if (handler != null)
            AppUtils2.removeAllCallbacks(handler);
        handler = null;
        if (active)
            DialogUtils.postToastRunnable(context, 2131886084, 1);
    }
}
