/*
 * Singleton that exposes PersistentLocals.EMPTY as the shared empty locals value.
 */
package R;

import app.compose.PersistentLocals;

public final class DefaultStateFactory {
    public static final DefaultStateFactory INSTANCE = new DefaultStateFactory();
    public static final PersistentLocals emptyLocals = PersistentLocals.EMPTY;
}
