package app.main.handlers

import android.provider.Settings
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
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
		R.id.nav_microphone to 6, R.id.nav_recognize to 7,
	)

	fun bind(activity: MainActivity) {
		activity.findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { item ->
			// Upgrade buys the lifetime product (the purchase's trigger is "menu").
			if (item.itemId == R.id.nav_view_upgrade) {
				activity.drawerLayout?.closeDrawer(GravityCompat.START)
				activity.lifecycleScope.launch { app.billing.MenuPurchaseLambda(activity).invoke(this) }
				return@setNavigationItemSelectedListener true
			}
			if (item.itemId == R.id.nav_chat) {
				activity.drawerLayout?.closeDrawer(GravityCompat.START)
				activity.startActivity(android.content.Intent(activity, com.at.ui.chat.ChatActivity::class.java))
				return@setNavigationItemSelectedListener true
			}
			// The submit forms: a track (an audio file) or a radio station, each sent by mail.
			val submitForm = when (item.itemId) {
				R.id.nav_submit_track -> com.at.ui.submit.SubmitActivity::class.java
				R.id.nav_submit_radio -> com.at.ui.submit.SubmitRadioActivity::class.java
				else -> null
			}
			if (submitForm != null) {
				activity.drawerLayout?.closeDrawer(GravityCompat.START)
				activity.startActivity(android.content.Intent(activity, submitForm))
				return@setNavigationItemSelectedListener true
			}
			if (item.itemId == R.id.nav_themes) {
				activity.drawerLayout?.closeDrawer(GravityCompat.START)
				activity.startActivity(android.content.Intent(activity, com.at.ui.themes.ThemesActivity::class.java))
				return@setNavigationItemSelectedListener true
			}
			// Folders shows the folder browser (the stored local tracks by folder) over the current tab.
			if (item.itemId == R.id.nav_folders) {
				activity.drawerLayout?.closeDrawer(GravityCompat.START)
				MainActivity.getCurrentTabFragment()?.show(app.playlist2.BrowserHostFragment(), true)
				return@setNavigationItemSelectedListener true
			}
			// Artists, Albums and Genres list the stored local tracks' names (app.media.list) over the current tab.
			if (item.itemId == R.id.nav_artists || item.itemId == R.id.nav_albums || item.itemId == R.id.nav_genres) {
				activity.drawerLayout?.closeDrawer(GravityCompat.START)
				val type = if (item.itemId == R.id.nav_artists) 4 else if (item.itemId == R.id.nav_albums) 3 else 5
				MainActivity.getCurrentTabFragment()?.show(app.media.list.MediaListFragment.of(type), true)
				return@setNavigationItemSelectedListener true
			}
			// Dropbox: signed in, its folders (DropboxAuthHandler opens them); else the Dropbox sign-in, whose
			// answer DropboxAuthHandler reads when the main screen is back (MainActivity.onResume).
			if (item.itemId == R.id.nav_dropbox) {
				activity.drawerLayout?.closeDrawer(GravityCompat.START)
				if (Options.dropbox.isNotEmpty()) {
					activity.lifecycleScope.launch { app.playback.DropboxAuthHandler().run() }
				} else {
					activity.dropboxSignInPending = true
					com.dropbox.core.android.Auth.startOAuth2PKCE(activity, app.support.AppConfig.dropboxClientId,
						com.dropbox.core.DbxRequestConfig(app.support.AppConfig.dropboxClientId))
				}
				return@setNavigationItemSelectedListener true
			}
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
