/*
 * Runnable holding a type, a target object and a boolean; run() applies the boolean to the target
 * in the way the type selects. Type 0 swaps MainActivity's shuffle icon, type 2 queues a flag
 * message on the host's app state only when the flag changes, type 3 only touches the service, and
 * the other types pass the object and flag to static helpers.
 */
package app.main.handlers;

import android.content.Context;
import android.widget.ImageView;

import app.util6.AppState;
import app.util6.FlagTask;
import com.applovin.impl.b4_2;
import com.at.MainActivity;
import com.at.player.PlayerService;
import com.inmobi.media.I9;
import com.inmobi.media.M3_2;
import com.inmobi.media.d8_2;
import host.AppHost;
import longlist.Messages;

public final class DeferredAction implements Runnable {

    public final int type;

    /**
     * Its runtime type must match type, or the cast in run() throws.
     */
    public final Object value;

    public final boolean flag;

    public DeferredAction(int type, Object value, boolean flag) {
        this.type = type;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        final boolean flag = this.flag;
        switch (this.type) {
            case 0: {
                final ImageView shuffleButton = ((MainActivity) this.value).shuffleButton;
                int image;
                // Nothing happens when the shuffle button view is missing.
                if (shuffleButton != null) {
                    if (flag) {
                        image = 2131231168;
                    }
                    else {
                        image = 2131231170;
                    }
                    shuffleButton.setImageResource(image);
                }
                return;
            }
            case 1: {
                b4_2.r((b4_2) this.value, flag);
                return;
            }
            case 2: {
                final AppHost appHost = (AppHost) this.value;
                appHost.getClass();
                final int flagMessage = Messages.FLAG_MESSAGE;
                final AppState appState = appHost.services.appState;
                // Comparing first stops repeated calls with the same flag from posting duplicate
                // messages; true followed by true posts a single FlagTask.
                if (appState.pendingFlag != flag) {
                    appState.pendingFlag = flag;
                    final FlagTask flagTask = new FlagTask(flag, 1);
                    // Posts the FlagTask under message code 23 on the state's handler.
                    appState.handler.post(23, flagTask);
                }
                return;
            }
            // Only touches the service; no state changes.
            case 3: {
                ((PlayerService) this.value).getClass();
                return;
            }
            case 4: {
                I9.a((Context) this.value, flag);
                return;
            }
            case 5: {
                M3_2.a((M3_2) this.value, null, flag);
                return;
            }
            // Any type above 5 comes here.
            default: {
                d8_2.A((d8_2) this.value, flag);
                return;
            }
        }
    }
}
