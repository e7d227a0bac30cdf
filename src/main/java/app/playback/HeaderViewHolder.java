/*
 * Holds the views of a header row (thumbnail, label, divider and container) plus a playlist
 * adapter reference.
 */
package app.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HeaderViewHolder extends BaseViewHolder {
   public ImageView thumbnail;
   public TextView label;
   public View divider;
   public LinearLayout container;
   public PlaylistAdapter adapter;

   public HeaderViewHolder(View itemView) {
      super(itemView);
   }
}
