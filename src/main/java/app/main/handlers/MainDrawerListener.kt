/*
 * Refreshes the navigation drawer menu for the user's premium status: each time the drawer enters
 * the settling state, the watch-ad, upgrade and stream-settings items are shown only for
 * non-premium users. The other drawer callbacks do nothing.
 */
package app.main.handlers

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.billing.BillingManager
import app.support.setMenuItemsVisible
import com.at.MainActivity
import com.at.R
import com.google.android.material.navigation.NavigationView

class MainDrawerListener(val activity: MainActivity) : DrawerLayout.DrawerListener {
    override fun onDrawerStateChanged(i: Int) {
        // Settling starts each open or close animation, so a change in premium status shows up the
        // next time the drawer moves.
        if (i == DrawerLayout.STATE_SETTLING) {
            val m = activity.findViewById<NavigationView>(R.id.nav_view).menu
            setMenuItemsVisible(
                m, !BillingManager.isPremium(),
                R.id.nav_view_watch_ad,
                R.id.nav_view_upgrade,
                R.id.nav_view_stream_settings
            )
        }
    }

    override fun onDrawerSlide(view: View, v: Float) {}
    override fun onDrawerOpened(view: View) {}
    override fun onDrawerClosed(view: View) {}
}
