/*
 * Handles ViewPager2 callbacks for the activity's two pagers, and the constructor's kind picks the
 * branch. Player-pager work is skipped while PlaybackQueue.suppressed or the activity's
 * ignorePageChanges or isReloadingPager flags are set, so pages moved by code don't act like user
 * swipes. Selection compares Options.playlistPosition with the new page to choose between the
 * previous track and resuming the player service. The tabs branch reads shared ConfigHolder state
 * (tabLayout, currentScreenId, navigator) rather than the position it is given.
 */
package app.main.handlers

import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.dispatch2.ConfigHolder
import app.ads.AppUtils.Companion.showAdForScreenName as maybeShowAdForScreen
import events.HomeFragment
import app.support.AppUtils
import app.support.PermissionUi
import app.support.AppUtils2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback as PagerListener
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import app.player.listeners.PlayerRunnable

/**
 * Page-change listener for the pagers of [MainActivity].
 *
 * [kind] 0 handles the player pager (PiP position sync while scrolling, previous/next playback
 * on selection); any other value handles the tabs pager (tab margins, opening the selected
 * screen and refreshing the toolbar).
 */

class PagerChangeListener(
    private val activity: MainActivity,
    private val kind: Int,
) : PagerListener() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            KIND_MAIN_PAGER -> {
                // Scrolling only moves the player UI while the sheet is expanded; with it
                // collapsed, scroll frames are ignored entirely.
                if (activity.isSheetExpanded() &&
                    !PlaybackQueue.suppressed &&
                    !activity.ignorePageChanges &&
                    !activity.isReloadingPager
                ) {
                    val mainActivity = BaseApplication.mainActivity
                    if (AppUtils.isContextAlive(mainActivity)) {
                        if (Options.pip) {
                            // The current track's page is found by a tag equal to
                            // Options.playlistPosition; if no page with that tag is laid out, the
                            // PiP view stays put. Example: page at screen x 300 with
                            // horizontalPadding 16 puts the PiP view at x 316.
                            val v = activity.pager?.findViewWithTag<View>(Options.playlistPosition)
                            if (v != null) {
                                val position1 = IntArray(2)
                                v.getLocationOnScreen(position1)
                                val pv = activity.pipView
                                pv?.x = position1[0] + activity.horizontalPadding.toFloat()
                            }
                        } else {
                            // Without PiP, updatePlayerView(true) runs on every scroll frame.
                            mainActivity?.updatePlayerView(true)
                        }
                    }
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            KIND_MAIN_PAGER -> {
                if (!PlaybackQueue.suppressed &&
                    !activity.ignorePageChanges &&
                    !activity.isReloadingPager &&
                    !activity.skipPageSelection
                ) {
                    if (activity.isSheetExpanded()) {
                        // Example: playlistPosition 4 and new page 3 calls playPrevious, but only
                        // if PlaybackQueue.wasPlaying; new page 5 calls resumePlayerService; page
                        // 4 changes no playback, though the page items below are still updated.
                        if (Options.playlistPosition > position) {
                            if (PlaybackQueue.wasPlaying) {
                                PlayerService.instance?.playPrevious()
                            }
                        } else if (Options.playlistPosition < position)
                            activity.resumePlayerService()

                        activity.updatePageItems(true)

                        if (PlaybackQueue.isCurrentTrackStreamable ||
                            PlaybackQueue.isCurrentTrackRadio
                        ) {
                            // Only for streamable or radio tracks on API 25 and up: with PiP the
                            // PiP view is hidden, otherwise the overlay controls are hidden and
                            // PlayerRunnable 17 is posted after 1000 ms. MainActivityRunnable 7 is
                            // posted after 1400 ms in both cases.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                if (Options.pip) {
                                    activity.pipView?.visibility = View.INVISIBLE
                                } else {
                                    PlayerService.instance?.apply {
                                        PlayerService.overlayLayout?.findViewById<View>(R.id.controlsOverlay).let { AppUtils2.setVisibleOrInvisible(it, false) }
                                        PlayerService.mainHandler.postDelayed(PlayerRunnable(this, 17), 1000)
                                    }
                                }

                                activity.mainHandler.postDelayed(MainActivityRunnable(activity, 7), 1400)
                            }
                        }
                    } else {
                        // With the sheet collapsed, selection only refreshes page items and never
                        // changes the track.
                        activity.updatePageItems(false)
                    }
                }
            }

            else -> {
                // Counted on every tab selection, before any other tab work.
                activity.tabSelectionCount++

                val tabLayout = ConfigHolder.tabLayout
                if (tabLayout != null) {
                    // Each tab view must be a ViewGroup under the layout's first child, with the
                    // indicator at child 0 and the border at child 1; the casts fail otherwise.
                    // The border gets a 1-pixel bottom margin and the indicator a 1-pixel top
                    // margin.
                    for (j in 0 until tabLayout.tabCount) {
                        val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(j) as ViewGroup
                        val border = tabView.getChildAt(1)
                        val bottomMarginBorder = border.layoutParams as ViewGroup.MarginLayoutParams?
                        bottomMarginBorder?.setMargins(0, 0, 0, 1)
                        border.requestLayout()

                        val tab = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(j) as ViewGroup
                        val indicator = tab.getChildAt(0)
                        val bottomMarginIndicator = indicator.layoutParams as ViewGroup.MarginLayoutParams?
                        bottomMarginIndicator?.setMargins(0, 1, 0, 0)
                        indicator.requestLayout()
                    }
                }

                // Every screen except dark_mode asks for notification permission here; dark_mode
                // asks for storage permission in its branch below.
                if (ConfigHolder.currentScreenId() != R.string.dark_mode) MainActivity.requestNotificationPermission(activity)

                // The screen to open comes from ConfigHolder.currentScreenId(), not from the selected
                // position.
                when (ConfigHolder.currentScreenId()) {
                    R.string.themes -> MainActivity.openScreen(ConfigHolder.navigator?.findScreenState(R.string.themes), ThemeCallback)
                    R.string.languages -> {
                        maybeShowAdForScreen(activity, "tabs")
                        MainActivity.openScreen(ConfigHolder.navigator?.findScreenState(R.string.languages), LanguageCallback)
                    }
                    R.string.settings -> {
                        MainActivity.openScreen(ConfigHolder.navigator?.findScreenState(R.string.settings), HttpClientHolder)
                        org.greenrobot.eventbus.EventBus.getDefault().post(HomeFragment())
                    }
                    // Passes ClickHandler(activity, 5) and 6 to the storage-permission request;
                    // screen ids without a branch open nothing.
                    R.string.dark_mode -> {
                        maybeShowAdForScreen(activity, "tabs")
                        PermissionUi.requestStoragePermission(activity, ClickHandler(activity, 5), 6)
                    }
                    R.string.repeat -> {
                        maybeShowAdForScreen(activity, "tabs")
                        MainActivity.openScreen(ConfigHolder.navigator?.findScreenState(R.string.repeat), NewInstanceFactory)
                    }
                    else -> {
                    }
                }

                // Uses the current tab fragment's back-stack size, or 0 when there is no current
                // fragment.
                activity.updateToolbarForBackStack(MainActivity.getCurrentTabFragment()?.backStackSize() ?: 0)
            }
        }
    }

    private companion object {
        /**
         * Only this value selects the player branch; any other kind takes the tabs branch in
         * onPageSelected and does nothing in onPageScrolled.
         */
        const val KIND_MAIN_PAGER = 0
    }
}
