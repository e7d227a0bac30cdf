// Interim stand-in for the first-commit app/main/handlers/ForegroundObserver.java, which the
// playback issue brings in from src/pending with PlayerService: it tracks only inBackground.
// Delete this file when ForegroundObserver is brought in.
package app.main.handlers;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ForegroundObserver implements DefaultLifecycleObserver {
    public static volatile boolean inBackground;
    public static final ForegroundObserver INSTANCE = new ForegroundObserver();

    @Override
    public final void onStart(final LifecycleOwner lifecycleOwner) {
        inBackground = false;
    }

    @Override
    public final void onStop(final LifecycleOwner lifecycleOwner) {
        inBackground = true;
    }
}
