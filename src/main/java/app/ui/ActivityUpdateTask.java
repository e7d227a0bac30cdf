/*
 * Runs a deferred UI change on MainActivity, and kind decides what value means. Kind 0 cancels the
 * toast that DialogUtils tracks, then shows a short toast whose text is the string resource value.
 * Any other kind uses value as the visibility of the header and tabs views.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.at.MainActivity;
import com.at.R;

public final class ActivityUpdateTask implements Runnable {
    public final MainActivity activity;
    public final int kind;
    public final int value;

    public ActivityUpdateTask(MainActivity mainActivity, int i, int i2) {
        this.kind = i2;
        this.activity = mainActivity;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.value;
        MainActivity hostActivity = this.activity;
        switch (this.kind) {
            case 0:
                DialogUtils dialogUtils = DialogUtils.INSTANCE;
                DialogUtils.cancelToast();
                Toast.makeText(hostActivity, i, Toast.LENGTH_SHORT).show();
                return;
            default:
                // Each view is looked up on its own and skipped when absent, so a layout that has
                // only one of them still gets that one updated.
                View findViewById = hostActivity.findViewById(R.id.header);
                if (findViewById != null) {
                    findViewById.setVisibility(i);
                }
                View findViewById2 = hostActivity.findViewById(R.id.tabs);
                if (findViewById2 != null) {
                    findViewById2.setVisibility(i);
                    return;
                }
                return;
        }
    }
}
