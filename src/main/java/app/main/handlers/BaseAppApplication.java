/*
 * Application base that owns the component container and exposes it through get(). When the base
 * context is attached it runs DexInstaller on the app's source and data directories unless that
 * has already happened; on the first onCreate it fetches the component and casts itself to
 * BaseApplication before the framework's own onCreate runs.
 */
package app.main.handlers;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import appinit.ComponentInitializer;
import com.at.BaseApplication;
import components.ComponentHolder;
import components.managers.ComponentManager;
import multidex.DexInstaller;

import java.io.File;

public abstract class BaseAppApplication extends Application implements ComponentHolder {

    public boolean initialized = false;

    /**
     * Built at construction, so both get() and onCreate read the same container.
     */
    public final ComponentManager component = new ComponentManager(new ComponentInitializer(this));

    @Override
    public final Object get() {
        return this.component.getComponent();
    }

    @Override
    public final void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        // Skipped when DexInstaller.installed is already true.
        if (!DexInstaller.installed) {
            ApplicationInfo applicationInfo = null;
            try {
                try {
                    applicationInfo = this.getApplicationInfo();
                } catch (RuntimeException ex) {
                }
                // If reading the application info threw, it stays null and installation is skipped
                // rather than failing.
                if (applicationInfo != null) {
                    DexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                }
            } catch (Exception ex2) {
                // Any failure during install is rethrown as an unchecked exception that carries
                // only the cause's message.
                throw new RuntimeException("MultiDex installation failed (" + ex2.getMessage() + ").");
            }
        }
    }

    @Override
    public void onCreate() {
        // The flag keeps this block to at most one run, even if onCreate is called again.
        if (!this.initialized) {
            this.initialized = true;
            ChatApi chatApi = (ChatApi) this.component.getComponent();
            // The cast requires the running application to be a BaseApplication; otherwise it
            // throws ClassCastException.
            BaseApplication application = (BaseApplication) this;
            chatApi.getClass();
        }
        super.onCreate();
    }
}
