package app.support;

import android.os.Build;

import app.kotlin.Lazy2;
import app.utils.AppUtils;

public abstract class SdkChecks {
    public static final Lazy2 sdkLazy = AppUtils.createUnsafeLazy(new DefaultValueProvider(20));

    public static final boolean isAtLeastApi29() {
        return android.os.Build.VERSION.SDK_INT >= 29;
    }

    public static final boolean isAtLeastApi26() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
