/*
 * Runnable bound to a Context whose value selects one background job. 0 opens the paywall, 1 shows
 * a toast and can post an action to a resumed MainActivity, 2 hands the stored app locale to the
 * framework on API 33 and later, 3 to 5 pass the context to static helpers, 6 starts a one-thread
 * executor that runs value 7, and 7 or any other value schedules work through Scheduler.
 */
package app.main.handlers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.action.ActionRunnable;
import app.ui.DialogUtils;
import app.version.LocaleListWrapper;
import collection.WeakRefIterator;
import collection.WeakRefSet;
import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.PaywallActivity;
import com.inmobi.media.Ac;
import com.inmobi.media.G9_2;
import host.ResultCallback;
import localestore.AppLocales;
import localization.DelegateImpl;
import localization.LanguageTags;
import localization.LocaleHelper;
import localization.LocaleManagerHolder;
import scheduling.Scheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable {

    public final int value;

    public final Context context;

    public BackgroundTask(Context context, int value) {
        this.value = value;
        this.context = context;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        switch (this.value) {
            default: {
                // Reached by 7 and by any value not listed; passes ResultCallback(4) with the
                // default policy.
                Scheduler.schedule(context, new ResultCallback(4), Scheduler.DEFAULT_POLICY, false);
                return;
            }
            case 6: {
                // Core size 0 with at most one thread and an unbounded queue: the task still gets
                // a thread, and with a keep-alive of 0 that thread ends once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()).execute(new BackgroundTask(context, 7));
                return;
            }
            case 5: {
                G9_2.a(context);
                return;
            }
            case 4: {
                Ac.d(context);
                return;
            }
            case 3: {
                Ac.b(context);
                return;
            }
            case 2: {
                // On API 33+ hands the app-specific locale over to the framework once.
                final int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 33) {
                    final ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED; because the holder service is enabled
                    // at the end, later runs skip the whole transfer.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListWrapper locales;
                        findLocales: {
                            if (sdkInt >= 33) {
                                // Walks the weak registry, skipping cleared references and holders
                                // without a context; the first holder that has a context supplies
                                // the "locale" system service.
                                final WeakRefSet registry = LocaleManagerHolder.registry;
                                registry.getClass();
                                final WeakRefIterator iterator = new WeakRefIterator(registry);
                                while (true) {
                                    Object systemService;
                                    if (iterator.hasNext()) {
                                        final LocaleManagerHolder localeManagerHolder = (LocaleManagerHolder) ((WeakReference) iterator.next()).get();
                                        if (localeManagerHolder == null) {
                                            continue;
                                        }
                                        final Context context2 = ((DelegateImpl) localeManagerHolder).mContext;
                                        if (context2 == null) {
                                            continue;
                                        }
                                        systemService = context2.getSystemService("locale");
                                    } else {
                                        systemService = null;
                                    }
                                    // If that service is null the search stops with EMPTY instead
                                    // of trying the next holder; an exhausted registry also ends
                                    // with EMPTY.
                                    if (systemService != null) {
                                        locales = LocaleListWrapper.wrap(LocaleHelper.getLocales(systemService));
                                        break findLocales;
                                    }
                                    break;
                                }
                                locales = LocaleListWrapper.EMPTY;
                            } else {
                                locales = LocaleManagerHolder.currentLocales;
                                if (locales == null) {
                                    locales = LocaleListWrapper.EMPTY;
                                }
                            }
                        }
                        // The stored tag from AppLocales is written to the system only when the
                        // framework has no app locales, so existing framework settings are not
                        // overwritten.
                        if (locales.list.isEmpty()) {
                            final String languageTag = AppLocales.getLanguageTag(context);
                            final Object systemService3 = context.getSystemService("locale");
                            if (systemService3 != null) {
                                LocaleHelper.setLocales(systemService3, LanguageTags.forTags(languageTag));
                            }
                        }
                        // State 1 with flag 1 (DONT_KILL_APP) enables the holder service without
                        // stopping the app and marks the transfer as done.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every run of this case, including below API 33, where nothing is
                // transferred.
                LocaleManagerHolder.initialized = true;
                return;
            }
            case 1: {
                final DialogUtils dialogUtils = DialogUtils.instance;
                // The toast is posted first; the follow-up action runs only if the main activity
                // exists and is resumed.
                DialogUtils.postToastById(context, 2131887039);
                final MainActivity mainActivity = BaseApplication.mainActivity;
                if (mainActivity != null && mainActivity.resumed) {
                    mainActivity.mainHandler.post(new ActionRunnable(5));
                }
                return;
            }
            case 0: {
                // Started from a plain Context with a fixed set of intent flags.
                context.startActivity(new Intent(context, PaywallActivity.class).setFlags(276824064));
                return;
            }
        }
    }
}
