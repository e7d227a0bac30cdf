/*
 * Holds the single progress bar shown in a loading row.
 */
package app.playback;

import android.view.View;
import android.widget.ProgressBar;

public final class LoadingViewHolder extends BaseViewHolder {
   public ProgressBar progressBar;

   public LoadingViewHolder(View itemView) {
      super(itemView);
   }
}
