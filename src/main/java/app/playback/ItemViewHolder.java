/*
 * Holds an item row's content and footer layouts, divider, title and icon. When hidden is set,
 * VisibilityRunnable leaves both layouts as they are.
 */
package app.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder extends BaseViewHolder {
   public RelativeLayout contentLayout;
   public RelativeLayout footerLayout;
   public View divider;
   public TextView titleView;
   public ImageView iconView;
   public boolean hidden;

   public ItemViewHolder(View itemView) {
      super(itemView);
   }
}
