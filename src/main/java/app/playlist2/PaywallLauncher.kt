package app.playlist2

import android.view.MenuItem
import android.widget.PopupMenu
import com.at.BaseApplication

/**
 * The checkout item of a row's popup menu (configurePopupMenuJob): a click opens the paywall, as
 * from a button. Nothing happens when the main screen is gone.
 */
class PaywallLauncher : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = BaseApplication.mainActivity ?: return false
        activity.openPaywall(true)
        return true
    }
}
