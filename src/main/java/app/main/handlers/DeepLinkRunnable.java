/*
 * Runnable that either acts on a short keyword for MainActivity or opens a web page in it, with
 * the mode chosen by which constructor built it.
 */
package app.main.handlers;

import app.action.ActionRunnable;
import app.ui.DialogUtils;
import com.at.MainActivity;

public final class DeepLinkRunnable implements Runnable {

    public final int value;

    public final MainActivity activity;

    public final String action;

    /**
     * Argument order picks the mode: activity first gives mode 1, which opens action as a web
     * page.
     */
    public DeepLinkRunnable(MainActivity activity, String action) {
        this.value = 1;
        this.activity = activity;
        this.action = action;
    }

    /**
     * Action first gives mode 0, which treats action as a keyword.
     */
    public DeepLinkRunnable(String action, MainActivity activity) {
        this.value = 0;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.value) {
            case 0: {
                final int defaultMode = MainActivity.DEFAULT_MODE;
                final String a = this.action;
                if (a != null) {
                    // A null action, or any keyword other than the three below, does nothing.
                    switch (a) {
                        case "play": {
                            // Posted to the main handler to run one second later rather than at
                            // once.
                            this.activity.getMainHandler().postDelayed(new ActionRunnable(7), 1000L);
                            break;
                        }
                        case "identify": {
                            this.activity.startRecognitionFlow();
                            break;
                        }
                        case "download": {
                            this.activity.showSleepTimer();
                            break;
                        }
                    }
                }
                return;
            }
            default: {
                DialogUtils.INSTANCE.openWebPage(this.activity, this.action, true, true, true, true, 448);
                return;
            }
        }
    }
}
