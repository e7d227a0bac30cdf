/*
 * Runs one of four actions on a tracks fragment, picked by kind: 0 scrolls to the current track, 1
 * refreshes the adapter, 2 clears the loading state, and any other kind sets it.
 */
package app.playback;

public final class AdapterUpdateRunnable implements Runnable {
   public final int kind;
   public final TracksFragment owner;

   public AdapterUpdateRunnable(TracksFragment tracksFragment, int kind) {
      this.kind = kind;
      this.owner = tracksFragment;
   }

   @Override
   public final void run() {
                  switch (kind) {
                  case 0:
                      owner.scrollToCurrentTrack();
                      break;
                  case 1:
                      owner.adapterHolder.notifyDataSetChanged();
                      break;
                  case 2:
                      owner.adapterHolder.setLoading(false);
                      break;
                  default:
                      owner.adapterHolder.setLoading(true);
                  }
   }
}
