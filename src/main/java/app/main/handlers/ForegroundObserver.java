/*
 * Singleton lifecycle observer that records in inBackground whether its owner is stopped. On
 * start, on API 31 or later, it refreshes the artwork through ArtworkLoader when the player
 * service exists but has no foreground service type.
 */
package app.main.handlers;

import android.app.Service;
import android.os.Build;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.player.listeners.ArtworkLoader;
import app.support.SdkChecks;
import com.at.player.PlayerService;
import kotlin.Lazy;

public final class ForegroundObserver implements DefaultLifecycleObserver {

    /**
     * volatile so that reads on other threads see the latest write from onStart or onStop.
     */
    public static volatile boolean inBackground;
    public static final ForegroundObserver INSTANCE = new ForegroundObserver();

    @Override
    public final void onCreate(final LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(final LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onPause(final LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onDestroy(final LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onStart(final LifecycleOwner lifecycleOwner) {
        inBackground = false;
        Lazy sdkLazy = SdkChecks.sdkLazy;
        if (Build.VERSION.SDK_INT >= 31) {
            final Service instance = PlayerService.instance;
            // A foreground service type of 0 means the service is not running in the foreground,
            // and only then is the artwork refreshed.
            if (instance != null && instance.getForegroundServiceType() == 0) {
                ArtworkLoader.refresh();
            }
        }
    }

    @Override
    public final void onStop(final LifecycleOwner lifecycleOwner) {
        inBackground = true;
    }
}
