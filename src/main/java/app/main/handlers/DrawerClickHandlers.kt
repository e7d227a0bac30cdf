package app.main.handlers

import android.provider.Settings
import androidx.core.view.GravityCompat
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.android.material.navigation.NavigationView

/**
 * The drawer's items that run a ClickHandler kind. The floating player (kind 10) first asks for
 * the draw-over-apps permission when it is missing and picture-in-picture is off, and runs once
 * it is given.
 */
object DrawerClickHandlers {
	private val kinds = mapOf(
		R.id.nav_floating_player to 10, R.id.nav_sleep_timer to 15, R.id.nav_feedback to 16,
		R.id.nav_settings to 17, R.id.nav_write_settings to 8, R.id.nav_notifications to 25,
		R.id.nav_microphone to 6,
	)

	fun bind(activity: MainActivity) {
		activity.findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { item ->
			val kind = kinds[item.itemId] ?: return@setNavigationItemSelectedListener false
			activity.drawerLayout?.closeDrawer(GravityCompat.START)
			val handler = ClickHandler(activity, kind)
			if (kind == 10 && !Options.pip && !Settings.canDrawOverlays(activity)) {
				activity.showOverlayPermissionDialog(activity, MainActivity.OVERLAY_PERMISSION_REQUEST, handler)
			} else {
				handler()
			}
			true
		}
	}
}
