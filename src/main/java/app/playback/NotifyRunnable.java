/*
 * Posted work for a playlist adapter. Kinds 0, 1 and 2 all redraw every row with
 * notifyDataSetChanged. Any other kind asks the main activity to show the adapter's playlist in
 * its pager.
 */
package app.playback;

import com.at.MainActivity;

public final class NotifyRunnable implements Runnable {
   public final int kind;
   public final PlaylistAdapter owner;

   public NotifyRunnable(PlaylistAdapter adapter, int kind) {
      this.kind = kind;
      this.owner = adapter;
   }

   @Override
   public final void run() {
                  switch(kind) {
                  case 0:
                      owner.notifyDataSetChanged();
                      break;
                  case 1:
                      owner.notifyDataSetChanged();
                      break;
                  case 2:
                      owner.notifyDataSetChanged();
                      break;
                  default:
                     PlaylistAdapter playlistAdapter = owner;
                     MainActivity mainActivity = playlistAdapter.getMainActivity();
                     // getMainActivity can yield null; in that case the playlist is not shown and
                     // nothing else happens.
                     if (mainActivity != null) {
                         mainActivity.setPlaylistPager(playlistAdapter.playlist);
                     }
                  }
   }
}
