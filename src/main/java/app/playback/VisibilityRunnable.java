/*
 * Delayed reveal for an item row. While the playback queue is not playing and the row is not
 * hidden, kind 0 shows the content layout and any other kind shows the footer layout. Both kinds
 * also hide the divider.
 */
package app.playback;

import android.view.View;

import app.main.handlers.PlaybackQueue;

public final class VisibilityRunnable implements Runnable {
   public final int kind;
   public final ItemViewHolder owner;

   public VisibilityRunnable(ItemViewHolder itemViewHolder, int i) {
      this.kind = i;
      this.owner = itemViewHolder;
   }

   @Override
   public final void run() {
                  switch (kind) {
                  case 0:
                      // PlaybackQueue.isPlaying is read when the runnable runs, not when it is
                      // posted. If playback starts in between, the reveal is skipped.
                      if (!PlaybackQueue.isPlaying) {
                          ItemViewHolder itemViewHolder = owner;
                          if (!itemViewHolder.hidden) {
                              itemViewHolder.contentLayout.setVisibility(View.VISIBLE);
                              itemViewHolder.divider.setVisibility(View.GONE);
                              return;
                          }
                      }
                      break;
                  default:
                      if (!PlaybackQueue.isPlaying) {
                          ItemViewHolder itemViewHolder2 = owner;
                          if (!itemViewHolder2.hidden) {
                              itemViewHolder2.footerLayout.setVisibility(View.VISIBLE);
                              itemViewHolder2.divider.setVisibility(View.GONE);
                          }
                      }
                      return;
                  }
   }
}
