/*
 * Function0 that reads state from a PlaybackIndicatorView. Kind 0 builds a fresh state through the
 * static createIndicatorState, and every other kind returns the view's currentState.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

import com.at.components.PlaybackIndicatorView;

public final class PlaybackIndicatorProvider implements Function0<Object> {

    public final int kind;
    public final PlaybackIndicatorView view;

    public PlaybackIndicatorProvider(PlaybackIndicatorView playbackIndicatorView, int i) {
        this.kind = i;
        this.view = playbackIndicatorView;
    }

    @Override
    public final Object invoke() {
        PlaybackIndicatorView playbackIndicatorView = this.view;
        switch (this.kind) {
            case 0:
                return PlaybackIndicatorView.createIndicatorState(playbackIndicatorView);
            case 1:
                // Kinds 1, 2 and any other value all return the same currentState result.
                int i2 = PlaybackIndicatorView.indicatorCount;
                return playbackIndicatorView.currentState();
            case 2:
                int i3 = PlaybackIndicatorView.indicatorCount;
                return playbackIndicatorView.currentState();
            default:
                int i4 = PlaybackIndicatorView.indicatorCount;
                return playbackIndicatorView.currentState();
        }
    }
}
