/*
 * Shares one Lazy, filled from ActivityCallback code 10 on first access.
 */
package app.support;

import kotlin.Lazy;
import app.util4.AppUtils;

public abstract class DefaultLazyHolder {

    public static final Lazy defaultValue
 = AppUtils.createUnsafeLazy(new ActivityCallback(10));
}
