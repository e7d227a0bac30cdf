/*
 * Builds three shared TweenSpec constants once in the static initializer. Two of them reuse one
 * custom EasingCurve, and the third uses EasingDefaults.defaultEasing.
 */
package P;

import y.EasingCurve;
import y.EasingDefaults;
import y.TweenSpec;

public abstract class TweenSpecs {
    public static final TweenSpec slowEasing;
    public static final TweenSpec quickEasing;
    public static final TweenSpec quickEaseIn;

    static {
        EasingCurve easing = new EasingCurve(0.4f, 0.0f, 0.6f);
        quickEasing = new TweenSpec(120, 0, EasingDefaults.defaultEasing);
        slowEasing = new TweenSpec(150, 0, easing);
        quickEaseIn = new TweenSpec(120, 0, easing);
    }
}
