/*
 * Hosts the settings screen. onCreate binds the checkboxes and rows: most clicks go to
 * SettingsClickListener with numeric modes, while the add-to-top, shuffle, Wi-Fi-only and
 * picture-in-picture toggles are handled here. Each toggle writes Options and calls updateViews,
 * which re-reads every option into the checkboxes and labels, so the views follow Options rather
 * than their own click state. Switching the floating mode goes through an overlay-permission
 * check; onResume picks up its result via pendingOverlayRequest, and the switch ends in
 * ModeSwitcher.apply and an app restart. The screen finishes on a CloseActivitiesEvent received
 * while it is started.
 */
package com.at

import app.main.handlers.ClickAction
import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import app.support.AppConfig
import app.Downloader
import app.main.handlers.SettingsClickListener
import billing.Billing
import com.at.components.options.Options
import events.CloseActivitiesEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modes.ModeSwitcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.BaseActivity
import ui.Toasts
import utils.ActivityHelper
import utils.Insets
import utils.Sdk
import utils.Utils
import utils.ViewUtils

class SettingsActivity : BaseActivity() {
    /**
     * These view fields are null until onCreate binds them. The update methods use safe calls, so
     * an unbound field is simply skipped.
     */
    var sizeLabel: TextView? = null
    var addToTopCheckBox: AppCompatCheckBox? = null
    var shuffleCheckBox: AppCompatCheckBox? = null
    var wifiOnlyCheckBox: AppCompatCheckBox? = null
    var pocketScreenCheckBox: AppCompatCheckBox? = null
    /**
     * Stays null below Oreo, where onCreate does not bind it, so updatePip leaves it alone there.
     */
    var smartFloatingCheckBox: AppCompatCheckBox? = null
    var pipCheckBox: AppCompatCheckBox? = null
    var infoLabel: TextView? = null

    private fun updatePocketScreen() { pocketScreenCheckBox?.setChecked(Options.pocketScreen) }

    /**
     * Options.size indexes sizeOptions and must be 0 to 4. Example: 2 shows the size_standard
     * text.
     */
    private fun updateSize() {
        sizeLabel?.text = sizeOptions[Options.size] }

    /**
     * The box is checked when the interval is above 0, and the info label then embeds the
     * interval; for example, 5 is formatted into shuffle_more_favorites_info. Otherwise the off
     * text is shown. The label is looked up directly, so setContentView must already have run.
     */
    private fun updateShuffle() { shuffleCheckBox?.isChecked = Options.shuffleFavoritesInterval > 0
        val shuffleMoreFavoritesLabel: String
        if (Options.shuffleFavoritesInterval > 0) {
            shuffleMoreFavoritesLabel = java.lang.String.format(getString(R.string.shuffle_more_favorites_info), Options.shuffleFavoritesInterval)
        } else {
            shuffleMoreFavoritesLabel = getString(R.string.shuffle_more_favorites_info_off)
        }
        val v1: View = findViewById(R.id.label_shuffle_more_favorites)
        (v1 as TextView).setText(shuffleMoreFavoritesLabel) }

    private fun updateAddToTop() { addToTopCheckBox?.isChecked = Options.addToTop }

    private fun updateWifiOnly() { wifiOnlyCheckBox?.isChecked = Options.wifiOnly }

    /**
     * Both checkboxes are checked when Options.pip is false.
     */
    private fun updatePip() { smartFloatingCheckBox?.isChecked = !Options.pip
        pipCheckBox?.isChecked = !Options.pip }

    private fun updateInfo() { infoLabel?.text = ActivityHelper.summary(true) }

    /**
     * Refreshes every bound view from Options. It is called after each change and at the end of
     * onCreate, once all fields are bound.
     */
    fun updateViews() {
        updatePocketScreen()
        updateSize()
        updateShuffle()
        updateAddToTop()
        updateWifiOnly()
        updatePip()
        updateInfo()
    }

    /**
     * Built on first use, and its order matches the Options.size values 0 to 4.
     */
    val sizeOptions: MutableList<String?> by lazy {
        mutableListOf<String?>().apply { add(getString(R.string.size_xsmall))
            add(getString(R.string.size_small))
            add(getString(R.string.size_standard))
            add(getString(R.string.size_big))
            add(getString(R.string.size_largest))
        }
    }

    /**
     * Set while an overlay permission request is outstanding, and onResume consumes it once.
     * pendingRequestCode holds the string resource that is toasted when the permission is still
     * missing.
     */
    var pendingOverlayRequest = false
    var pendingRequestCode = 0

    /**
     * Returns at once if the main activity is not alive. If overlays can already be drawn,
     * enableSmartFloating runs and, returning Nothing, never returns normally, so the rest only
     * runs without the permission. In that case the request is marked pending and the main
     * activity shows its dialog with requestCode and a callback that enables smart floating.
     */
    fun requestOverlayPermission(requestCode: Int, permissionResId: Int) {
        val activity = BaseApplication.mainActivity
        if (!Utils.isAlive(activity)) return
        if (Settings.canDrawOverlays(this)) {
            enableSmartFloating()
        }
        pendingOverlayRequest = true
        pendingRequestCode = permissionResId
        // Show warning with option to allow
        if (activity != null) {
            val doAfterPermissionGranted = { enableSmartFloating() }
            if (!Settings.canDrawOverlays(this)) {
                activity.showOverlayPermissionDialog(this,
                        requestCode,
                        doAfterPermissionGranted)
            }
        }
    }

    /**
     * Sets Options.pip to false, so the tracked name always ends in true, then applies the mode
     * and restarts the app. The Nothing return type means control never returns normally to the
     * caller.
     */
    fun enableSmartFloating(): Nothing {
        Options.pip = false
        Analytics.track("settings_smart_floating_" + if (!Options.pip) "true" else "false")
        updateViews()
        ModeSwitcher.apply(this)
        Utils.restartApp()
    }

    /**
     * Flips the option, refreshes the views, then tracks the new value, for example
     * settings_add_to_top_true.
     */
    fun toggleAddToTop() {
        Options.addToTop = !Options.addToTop
        updateViews()
        Analytics.track("settings_add_to_top_" + Options.addToTop)
    }

    /**
     * Turning the option on computes the interval on the IO dispatcher, then refreshes and tracks
     * on the main thread once the value is known. Turning it off resets the interval to 0 at once.
     */
    fun toggleShuffleFavorites() {
        if (Options.shuffleFavoritesInterval == 0) {
            lifecycleScope.launch(Dispatchers.IO) {
                Options.shuffleFavoritesInterval = Favorites.shuffleInterval()
                withContext(Dispatchers.Main) {
                    updateViews()
                    Analytics.track("settings_shuffle_with_favorites_" + Options.shuffleFavoritesInterval)
                }
            }
        } else {
            Options.shuffleFavoritesInterval = 0
            Analytics.track("settings_shuffle_with_favorites_" + Options.shuffleFavoritesInterval)
        }
        // Runs right away in both branches, so when turning on, the views show the old value until
        // the coroutine's own refresh.
        updateViews()
    }

    /**
     * Only turning the option on can stop a running download, and only when Wi-Fi is not
     * connected; turning it off leaves downloads alone.
     */
    fun toggleWifiOnly() {
        Options.wifiOnly = !Options.wifiOnly
        if (Options.wifiOnly && Downloader.running) {
            val connected = Utils.isWifiConnected(this)
            if (!connected) {
                Downloader.stop() // Stop downloading
            }
        }
        updateViews()
        Analytics.track("settings_wifi_only_" + if (Options.wifiOnly) "true" else "false")
    }

    /**
     * With pip currently on, the switch goes through the overlay permission flow, which turns pip
     * off only once the permission exists. With pip off, it is turned on, so the tracked name
     * always ends in false, and the app restarts.
     */
    fun togglePip() {
        if (Options.pip) {
            requestOverlayPermission(2131886410, 2131886249)
            return
        }
        Options.pip = true
        Analytics.track("settings_pip_" + if (!Options.pip) "true" else "false")
        updateViews()
        ModeSwitcher.apply(this)
        Utils.restartApp()
    }

    override fun onResume() {
        super.onResume()

        // Check if permission was granted after returning from settings
        if (pendingOverlayRequest) {
            // The flag is cleared first, so the check runs once per request. If permission was
            // granted, enableSmartFloating restarts the app and nothing below runs. Otherwise the
            // stored string is toasted and a cancel event is tracked.
            pendingOverlayRequest = false
            if (Settings.canDrawOverlays(this)) {
                enableSmartFloating()
            }
            Toasts.show(this, pendingRequestCode, Toast.LENGTH_LONG)
            Analytics.trackWithParams("settings_smart_floating_cancel")
            updateViews()
        }
    }

    /**
     * After the default back handling, on Oreo and newer with pip set, a main activity in
     * picture-in-picture mode is brought forward in a new task.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (Sdk.atLeastOreo() && Options.pip) {
            val activity = BaseApplication.mainActivity
            if (activity != null
                    && Utils.isAlive(activity)
                    && Sdk.atLeastOreo()
                    && activity.isInPictureInPictureMode) {
                val goToMain = Intent(this, MainActivity::class.java)
                goToMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(goToMain)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var v: View
        Insets.prepare(this)
        setContentView(R.layout.activity_settings)

        ViewUtils.darken(this, intArrayOf(R.id.plugins, R.id.delete_all_recent_databases_button))

        Insets.apply(this)
        findViewById<View>(R.id.close).setOnClickListener { finish() }
        // Checkboxes are stored in fields for updateViews, while rows without a field only get
        // click handlers. Rows given a SettingsClickListener pass it a mode number, and the
        // listener decides the action.
        sizeLabel = findViewById<View>(R.id.label_size) as TextView?
        addToTopCheckBox = findViewById<View>(R.id.auto_add_barca_on_bookmark_button) as AppCompatCheckBox?
        addToTopCheckBox?.setOnClickListener { toggleAddToTop() }
        findViewById<View>(R.id.size_button).setOnClickListener(SettingsClickListener(this, 12))
        shuffleCheckBox = findViewById<View>(R.id.shuffle_more_favorites_checkbox) as AppCompatCheckBox?
        shuffleCheckBox?.setOnClickListener { toggleShuffleFavorites() }
        // The checkbox and its row both call the same toggle, so tapping either one changes the
        // same option.
        findViewById<View>(R.id.shuffle_more_favorites_button).setOnClickListener { toggleShuffleFavorites() }
        findViewById<View>(R.id.download_using_only_wi_fi_button).setOnClickListener { toggleWifiOnly() }
        wifiOnlyCheckBox = findViewById<View>(R.id.download_using_only_wi_fi_checkbox) as AppCompatCheckBox?
        wifiOnlyCheckBox?.setOnClickListener { toggleWifiOnly() }
        findViewById<View>(R.id.off).setOnClickListener(SettingsClickListener(this, 17))
        pocketScreenCheckBox = findViewById<View>(R.id.off_checkbox) as AppCompatCheckBox?
        pocketScreenCheckBox?.setOnClickListener(SettingsClickListener(this, 18))

        // Smart floating is only offered on newer Android versions
        if (Sdk.atLeastOreo()) {
            smartFloatingCheckBox = findViewById<View>(R.id.smart_floating_off_checkbox) as AppCompatCheckBox?
            smartFloatingCheckBox?.setOnClickListener(SettingsClickListener(this, 19))
            findViewById<View>(R.id.smart_floating_off_button).setOnClickListener(SettingsClickListener(this, 10))
        } else {
            // Hidden below Oreo, where smartFloatingCheckBox stays null.
            findViewById<View>(R.id.smart_floating_off_button).setVisibility(View.GONE)
        }

        pipCheckBox = findViewById<View>(R.id.picture_in_picture_off_checkbox) as AppCompatCheckBox?
        pipCheckBox?.setOnClickListener { togglePip() }
        findViewById<View>(R.id.picture_in_picture_off_button).setOnClickListener { togglePip() }
        v = findViewById(R.id.list_folders)
        v.setOnClickListener(SettingsClickListener(this, 22))
        infoLabel = findViewById<View>(R.id.label_version) as TextView?
        v = findViewById(R.id.changelog)
        v.setOnClickListener(SettingsClickListener(this, 23))
        findViewById<View>(R.id.contact).setOnClickListener(SettingsClickListener(this, 24))
        findViewById<View>(R.id.status).setOnClickListener(SettingsClickListener(this, 25))
        findViewById<View>(R.id.backup).setOnClickListener(SettingsClickListener(this, 26))
        findViewById<View>(R.id.restore).setOnClickListener(SettingsClickListener(this, 27))
        findViewById<View>(R.id.licence).setOnClickListener(SettingsClickListener(this, 1))
        findViewById<View>(R.id.privacy).setOnClickListener(SettingsClickListener(this, 3))
        // The version text joins the app name and builder strings with a fixed version tag, and
        // debug builds get " debug" appended. Tapping it runs ClickAction(5).
        val s1: CharSequence = getText(R.string.app_name)
        val s2: CharSequence = getText(R.string.app_builder)
        var s = s1.toString() + " " + s2 + " v20250320"
        if (AppConfig.debug) s += " debug"
        val versionView = findViewById<View>(R.id.label_plugins) as TextView
        versionView.text = s
        versionView.setOnClickListener(ClickAction(5))
        v = findViewById(R.id.rate)
        v.setOnClickListener(SettingsClickListener(this, 4))
        v = findViewById(R.id.suggest_feature)
        v.setOnClickListener(SettingsClickListener(this, 5))
        v = findViewById(R.id.further_settings)
        v.setOnClickListener(SettingsClickListener(this, 6))
        findViewById<View>(2131363233).setOnClickListener(SettingsClickListener(this, 7))
        findViewById<View>(2131363247).setOnClickListener(SettingsClickListener(this, 8))
        v = findViewById(2131363227)

        // Mark this entry for users without a subscription
        if (!Billing.isPremium()) {
            ViewUtils.markPremium(v)
        }
        v.setOnClickListener(SettingsClickListener(this, 9))
        findViewById<View>(2131363219).setOnClickListener(SettingsClickListener(this, 11))

        val l = arrayOf<View>(findViewById(R.id.off_button),
                findViewById(R.id.smart_floating_off_button),
                findViewById(R.id.close), findViewById(R.id.picture_in_picture_off_button))
        Insets.makeTransparent(l)
        // Called last, once every field above is bound, so the first refresh fills all views.
        updateViews()
        ActivityHelper.setup(this)
    }

    /**
     * Not sticky, and registered only between onStart and onStop, so a CloseActivitiesEvent posted
     * while the screen is stopped does not reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCloseActivities(event: CloseActivitiesEvent?) {
        finish()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_SIZE_INDEX = 0
    }
}
