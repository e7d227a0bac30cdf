/*
 * Runnable that pushes one snapshot of playback state into MainActivity's views. It sizes and
 * fills the progress bar in whole seconds, sets the title and subtitle text, updates the
 * play/pause icon, and, when lyrics are on and the sheet is expanded, moves the lyrics scroll
 * position in proportion to elapsed time. All values are captured at construction, so each run
 * shows the state from when the runnable was created.
 */
package app.main.handlers;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.lyrics.LyricsFragment;
import app.support.TimeUtils;
import app.support.AppUtils2;
import com.at.MainActivity;
import com.at.components.options.Options;
import kotlin.Lazy;

public final class ProgressUpdater implements Runnable {

    public final long durationMs;

    public final MainActivity activity;

    public final long positionMs;

    public final String title;

    public final String subtitle;

    public ProgressUpdater(long durationMs, MainActivity activity, long positionMs, String title, String subtitle) {
        this.durationMs = durationMs;
        this.activity = activity;
        this.positionMs = positionMs;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        final int defaultMode = MainActivity.DEFAULT_MODE;
        final long durationMs = this.durationMs;
        int max = 0;
        // A zero or negative duration hides the duration label while keeping its layout space, and
        // leaves the bar's max at 0.
        final boolean hasDuration = durationMs > 0L;
        final MainActivity activity = this.activity;
        AppUtils2.setVisibleOrInvisible(activity.durationLabel, hasDuration);
        final ProgressBar progressBar = activity.styleChip;
        if (progressBar != null) {
            if (hasDuration) {
                final Lazy durationFormatter = TimeUtils.durationFormatter;
                // Milliseconds become whole seconds by integer division, e.g. 215750 ms gives a
                // max of 215.
                max = (int) (durationMs / 1000);
            }
            progressBar.setMax(max);
        }
        final ProgressBar progressBar2 = activity.styleChip;
        final long positionMs = this.positionMs;
        if (progressBar2 != null) {
            final Lazy durationFormatter = TimeUtils.durationFormatter;
            // The position is truncated to seconds too, so progress and max use the same unit.
            progressBar2.setProgress((int) (positionMs / 1000));
        }
        final TextView titleView = activity.titleView;
        if (titleView != null) {
            titleView.setText(this.title);
        }
        final TextView durationLabel = activity.durationLabel;
        if (durationLabel != null) {
            // The subtitle text goes into durationLabel.
            durationLabel.setText(this.subtitle);
        }
        // The icon is set only while playing and when the activity has not locked it.
        if (PlaybackQueue.isPlaying && !activity.playIconLocked) {
            activity.setPlayPauseIcon(2131231387);
        }
        // This requires a positive duration, so the division below never divides by zero.
        if (hasDuration && activity.isSheetExpanded() && Options.lyrics) {
            // Fraction of the track played; e.g. 90000 of 180000 ms with 40 lyric lines gives
            // scroll position (int)(0.5 * 40) = 20.
            final double n4 = (double) positionMs / durationMs;
            final LyricsFragment lyricsFragment = activity.lyricsFragment;
            if (lyricsFragment != null && Options.lyricsAutoScroll) {
                final int scrollPosition = (int) (n4 * ((java.util.List<?>) lyricsFragment.lyricsLines.getValue()).size());
                lyricsFragment.scrollPosition.setValue(scrollPosition);
            }
        }
    }
}
