package app.support;

import app.kotlin.Lazy2;
import app.utils.AppUtils;

public abstract class DefaultLazyHolder {

    public static final Lazy2 defaultValue = AppUtils.createUnsafeLazy(new ActivityCallback(10));
}
