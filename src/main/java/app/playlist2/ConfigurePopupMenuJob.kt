/*
 * Retitles the move item of a popup menu, sets a PaywallLauncher as its click listener and queues
 * a TaskRunnable for the popup on the main looper, only when the position indexes a ChatMessage.
 */
package app.playlist2

import android.os.Handler
import android.os.Looper
import android.widget.PopupMenu
import app.dispatch.TaskRunnable
import com.at.R

internal suspend fun configurePopupMenuJob(
    adapter: PlaylistAdapter,
    position: Int,
    popupMenu: PopupMenu
) {
    // An empty list or an out-of-range position leaves the popup untouched.
    if (!adapter.items.isEmpty() && position >= 0 && position < adapter.items.size) {
        // fails when the entry at this position is not a ChatMessage
        adapter.items[position] as ChatMessage

        popupMenu.menu.findItem(
            R.id.menu_move
        ).setTitle(
            R.string.menu_checkout
        )
        popupMenu.setOnMenuItemClickListener(PaywallLauncher())
        Handler(Looper.getMainLooper()).post(
            TaskRunnable(
                popupMenu,
                7
            )
        );
    }
}
