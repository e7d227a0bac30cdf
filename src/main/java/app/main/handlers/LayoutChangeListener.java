/*
 * Global layout listener with two modes chosen by constructor. With MainActivity it hides or shows
 * the bottom bar depending on how much of the root view lies below the visible window frame; with
 * a Compose MutableState it stores whether the keyboard insets are visible.
 */
package app.main.handlers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.at.MainActivity;
import com.at.player.PlayerService;

import androidx.compose.runtime.MutableState;

import java.util.WeakHashMap;

public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int value;

    public final Object action;

    public final View view;

    /**
     * Argument order picks the mode: the state first gives 1, the view first gives 0.
     */
    public LayoutChangeListener(MutableState<Boolean> action, View view) {
        this.value = 1;
        this.action = action;
        this.view = view;
    }

    public LayoutChangeListener(View view, MainActivity action) {
        this.value = 0;
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onGlobalLayout() {
        final Object action = this.action;
        final View view = this.view;
        switch (this.value) {
            case 0: {
                final int defaultMode = MainActivity.DEFAULT_MODE;
                final Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                final View rootView = view.getRootView();
                int height;
                // With no root view the height is 0, so n is zero or negative and the bar is never
                // hidden.
                if (rootView != null) {
                    height = rootView.getHeight();
                } else {
                    height = 0;
                }
                // n is the part of the root view below the visible frame; for example, a root of
                // 2000 px with frame bottom 1400 px gives 600 > 300, so the bar is hidden.
                final double n = height - rect.bottom;
                final double n2 = height * 0.15;
                final MainActivity activity = (MainActivity) action;
                // The keyboard counts as open once it covers more than 15% of the root view.
                if (n > n2) {
                    activity.setBottomBarVisible(false);
                } else if (!(PlayerService.instance != null && PlayerService.instance.playing) && activity.resumed && !PlaybackState.locked) {
                    activity.setBottomBarVisible(true);
                }
                return;
            }
            default: {
                final WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
                // Without root insets, as for a detached view, the state is set to false.
                final Boolean imeVisible = insets != null ? insets.isVisible(8) : false;
                ((MutableState<Boolean>) action).setValue(imeVisible);

                return;
            }
        }
    }
}
