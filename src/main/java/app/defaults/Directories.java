package app.defaults;

import app.ui.lists.ValueProvider;
import delegates.LazyFactory;
import lang.Lazy2;

public abstract class Directories {
    public static final Lazy2 songsDirectory;
    public static final Lazy2 alarmsDirectory;
    public static final Lazy2 notificationsDirectory;

    static {
        songsDirectory = LazyFactory.create(new ValueProvider(28));
        alarmsDirectory = LazyFactory.create(new ValueProvider(29));
        notificationsDirectory = LazyFactory.create(new DefaultsProvider(0));
    }
}
