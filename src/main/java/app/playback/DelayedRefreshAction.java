/*
 * Captures a fragment, activity, track and position so that a later call can load that track's
 * list into the fragment. It then schedules a MainActivityRunnable of kind 12 on the fragment's
 * handler.
 */
package app.playback;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import com.at.MainActivity;

import app.artist.Track;

import app.main.handlers.MainActivityRunnable;

public final class DelayedRefreshAction implements Function0<Object> {
   public final TracksFragment owner;
   public final MainActivity activity;
   public final Track playlist;
   public final int position;

   public DelayedRefreshAction(TracksFragment tracksFragment, MainActivity mainActivity, Track track, int i) {
      this.owner = tracksFragment;
      this.activity = mainActivity;
      this.playlist = track;
      this.position = i;
   }

   @Override
   public final Object invoke() {
      MainActivity mainActivity = this.activity;
      Track track = this.playlist;
      int i = this.position;
      TracksFragment tracksFragment = this.owner;
      tracksFragment.loadTracks(mainActivity, track, i);
      // The follow-up is posted, not run, so it starts only after loadTracks returns and at least
      // 1000 ms later.
      tracksFragment.getHandler().postDelayed(new MainActivityRunnable(mainActivity, 12), 1000L);
      return Unit.INSTANCE;
   }
}
