/*
 * Holds one shared w_2 instance built around CardSingletons.INSTANCE.
 */
package app.compose2;

import R.w_2;

public abstract class CompositionDefaults {
    public static final w_2 defaults = new w_2(CardSingletons.INSTANCE);
}
