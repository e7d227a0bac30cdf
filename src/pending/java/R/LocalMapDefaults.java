/*
 * Exposes PersistentLocals.EMPTY as the default local map.
 */
package R;

import app.compose.PersistentLocals;

public abstract class LocalMapDefaults {
    public static final PersistentLocals EMPTY = PersistentLocals.EMPTY;
}
