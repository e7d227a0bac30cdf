/*
 * Long-click listener that, by value, either resumes the player service through MainActivity or
 * only touches a RecyclerViewController.
 */
package app.main.handlers;

import android.view.View;

import app.ui.RecyclerViewController;
import com.at.MainActivity;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int value;

    /**
     * Its runtime type must match value, or the cast in onLongClick throws.
     */
    public final Object action;

    public LongClickHandler(Object action, int value) {
        this.value = value;
        this.action = action;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final Object action = this.action;
        switch (this.value) {
            case 0: {
                final int defaultMode = MainActivity.DEFAULT_MODE;
                ((MainActivity) action).resumePlayerService();
                // Both branches return false, so the long click is reported as not consumed.
                return false;
            }
            default: {
                ((RecyclerViewController) action).getClass();
                return false;
            }
        }
    }
}
