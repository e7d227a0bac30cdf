/*
 * Holds every view of a playing-track row: track, artist, album and subtitle text, artwork, play
 * and menu icons, dividers, overlay and highlight, elapsed, remaining and total time, progress bar
 * and playback indicator. It also keeps an integer playState alongside them.
 */
package app.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.at.components.PlaybackIndicatorView;

public final class PlayerViewHolder extends BaseViewHolder {
   public TextView trackView;
   public TextView artistView;
   public ImageView artwork;
   public ImageView playIcon;
   public View topDivider;
   public View bottomDivider;
   public View selectionOverlay;
   public TextView durationView;
   public View highlight;
   public TextView elapsedView;
   public TextView remainingView;
   public ProgressBar progress;
   public TextView albumView;
   public TextView subtitleView;
   public PlaybackIndicatorView indicator;
   public ImageView menuIcon;
   public int playState;

   public PlayerViewHolder(View itemView) {
      super(itemView);
   }
}
