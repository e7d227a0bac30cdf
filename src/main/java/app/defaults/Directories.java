/*
 * Holds three lazily computed directory paths as shared static fields; notificationsDirectory
 * comes from songsDirectory through DefaultsProvider(0), so resolving it forces songsDirectory
 * first.
 */
package app.defaults;

import app.ui.lists.ValueProvider;
import app.util4.AppUtils;
import kotlin.Lazy;

public abstract class Directories {
    public static final Lazy songsDirectory;
    public static final Lazy alarmsDirectory;
    public static final Lazy notificationsDirectory;

    static {
        songsDirectory = AppUtils.createUnsafeLazy(new ValueProvider(28));
        alarmsDirectory = AppUtils.createUnsafeLazy(new ValueProvider(29));
        notificationsDirectory = AppUtils.createUnsafeLazy(new DefaultsProvider(0));
    }
}
