/*
 * Runnable bound to one track and MainActivity. Mode 0 turns the track into a search query through
 * TrackFormatter and hands it to the shared SearchLauncher; any other value updates the activity's
 * cover art from the track.
 */
package app.main.handlers;

import app.artist.Track;
import app.playback.SearchLauncher;
import com.at.MainActivity;
import format.TrackFormatter;

public final class MainActivityTask implements Runnable {

    public final int value;

    public final MainActivity activity;

    public final Track item;

    public MainActivityTask(MainActivity activity, Track item, int value) {
        this.value = value;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        final Track item = this.item;
        final MainActivity activity = this.activity;
        // Any value other than 0 takes the default branch.
        switch (this.value) {
            case 0: {
                final int defaultMode = MainActivity.DEFAULT_MODE;
                SearchLauncher.instance.search(activity, TrackFormatter.toSearchQuery(item));

                return;
            }
            default: {
                final int defaultMode2 = MainActivity.DEFAULT_MODE;
                activity.updateCoverArt(item);
                return;
            }
        }
    }
}
