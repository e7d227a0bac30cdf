/*
 * Turns a numeric action code into one UI command for the main screen: every button or view gets
 * its own listener built with a fixed code, and each tap runs the matching branch of one big
 * switch. Most branches read the current track from PlaybackQueue, or flip a global setting in
 * Options, and then ask MainActivity to refresh its buttons or open a screen. Favourite changes
 * update the track at once and push the network work onto the activity's lifecycleScope on the IO
 * dispatcher. The item menu lists entries as label and code pairs, and its click handler acts on
 * the code. Any code from outside 0 to 27 opens a permission prompt.
 */
package app.main.handlers

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.action.ActionRunnable
import app.ads.AdHelper
import app.search.SuggestionProvider
import app.util2.AppHelpers
import app.playback.SearchLauncher
import app.youtube.parse.SettingsOpener
import app.ui.DialogDismissListener
import app.ui.DialogUtils
import app.support.AppUtils
import app.support.FavoritesShuffler
import app.support.ListWithCodesAdapter
import app.support.TextUtil
import app.util.TrackInfoDialog
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.ui.dialogs.PlaybackSpeedPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The action code is fixed at construction, so one instance stands for one command, and a tap
 * never changes which branch runs.
 */
class ActionClickListener(val activity: MainActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The info dialog opens only for a track with a URL, a non-blank title and no
                // preview flag; any other track makes the tap do nothing.
                val trackInfo = PlaybackQueue.currentTrack
                if (trackInfo.hasUrl() && trackInfo.title.isNotBlank() && !trackInfo.isPreview()) {
                    TrackInfoDialog.show(activity, trackInfo, TrackInfoCallback(activity, trackInfo, 0))
                }
            }
            1 -> {
                val trackInfo = PlaybackQueue.currentTrack
                if (!trackInfo.isEmptyUrl()) {
                    // Toggles the stored byte: a value of 1 becomes 0 (unfavourite), and 0 or any
                    // other value becomes 1.
                    val `val` = if (trackInfo.favorite.toInt() == 1) 0.toByte() else 1.toByte()
                    trackInfo.favorite = `val`
                    // The button state is posted to the main handler first, so the UI shows the
                    // change even when the network sync below is skipped.
                    activity.mainHandler.post(FavoriteStateRunnable(0, activity, `val`.toInt() != 0))
                    val appContext = handlers.DebugFlags.instance
                    if (appContext != null) {
                        val trackId = trackInfo.id
                        val url = trackInfo.urlId
                        val main = BaseApplication.mainActivity
                        // The toast, the server-side add or remove, and the button refresh happen
                        // only when that instance is non-null, mainActivity is set and a network
                        // is available; offline, only the local byte changes.
                        if (main != null && AppUtils.isNetworkAvailable(main)) {
                            val context = appContext.applicationContext
                            if (`val` == 0.toByte()) {
                                DialogUtils.postToastMessage(
                                    context,
                                    String.format(
                                        main.getString(R.string.action_removed_fav),
                                        main.getString(R.string.app_name)
                                    )
                                )
                                // The track id and URL are captured before the coroutine starts,
                                // so the IO task uses the values from the moment of the tap.
                                main.lifecycleScope.launch(Dispatchers.IO) { RemoveFavoriteTask(main, trackId, null).invoke(this) }
                            } else {
                                DialogUtils.postToastMessage(
                                    context,
                                    String.format(
                                        main.getString(R.string.action_added_to_fav_remove),
                                        main.getString(R.string.app_name)
                                    )
                                )
                                main.lifecycleScope.launch(Dispatchers.IO) { AddFavoriteTask(url, main, trackId, null).invoke(this) }
                            }
                            // Writes the new value to whatever track PlaybackQueue holds now, then
                            // redraws the favourite button from it.
                            PlaybackQueue.currentTrack.favorite = `val`
                            MainActivity.updateFavoriteButton(main)
                        }
                    }
                    // Runs whether or not the network branch ran, but only when a favourite is
                    // being added and the track is one of the listed source types.
                    if (`val`.toInt() != 0) {
                        if (trackInfo.isLocalFile() || trackInfo.isJamendo() ||
                            trackInfo.isType30or40() || trackInfo.isPlaylistStream() ||
                            trackInfo.isPodcast() || trackInfo.isSpreaker() || trackInfo.isAudius()) {
                            // The analytics event is logged only when the key built from the track
                            // is non-empty; onFavoriteAdded is called either way.
                            val trackTitle = TextUtil.buildCacheKey(trackInfo)
                            activity.onFavoriteAdded(trackInfo)
                            if (trackTitle.isNotEmpty()) {
                                AppHelpers.logEventWithParam("favorite", "favorite_info", trackTitle)
                            }
                        }
                    }
                }
            }
            // canOpenTrackPage blocks repeated taps while a page is opening. It is restored when
            // openTrackPage returns false, so a failed attempt does not leave the button dead, and
            // when the screen is back in front (MainActivity.onResume).
            2 -> if (activity.canOpenTrackPage) {
                activity.canOpenTrackPage = false
                if (!AppHelpers.openTrackPage(activity, PlaybackQueue.currentTrack)) {
                    activity.canOpenTrackPage = true
                }
            }
            3 -> activity.showPlaylists()
            4 -> activity.showNowPlaying()
            5 -> activity.showSleepTimer()
            6 -> SearchLauncher.openTrack(activity.lifecycleScope, PlaybackQueue.currentTrack)
            7 -> SettingsOpener.open(activity)
            8 -> {
                val bottomSheet = activity.sheetBehavior
                if (bottomSheet != null) {
                    // Toggles only between collapsed and expanded; while the sheet is dragging,
                    // settling or hidden, a tap changes nothing.
                    if (bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                    } else if ((bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED)) {
                        if ((bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED)) {
                            bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                }
            }
            9 -> activity.showEqualizer()
            10 -> {
                // The flag is set before the orientation request, so it is already true when the
                // new orientation takes effect.
                activity.landscapeRequested = true
                activity.setRequestedOrientation(0)
            }
            11 -> {
                // Without a network, or when the current track has an empty URL, the tap does
                // nothing and no menu is built.
                if (AppUtils.isNetworkAvailable(activity)) {
                    val currentTrackStreamable = PlaybackQueue.currentTrack
                    if (!currentTrackStreamable.isEmptyUrl()) {
                        // Each entry pairs a label with a fixed code, and entries whose condition
                        // fails are null and get dropped, so a code keeps its meaning wherever it
                        // lands in the list. Exactly one of codes 13 and 16 always appears,
                        // because they test opposite values of isCurrentTrackStreamable. A track
                        // with no type flags set gets 5, 6, 8, 9, 11, 14 and 15, plus 13 or 16.
                        val items = mutableListOf<Pair<String, Long>?>(
                            if (currentTrackStreamable.isYoutube())
                                Pair(activity.getString(R.string.youtube) + ": " + activity.getString(R.string.loading_related_items), 0L)
                            else null,
                            if (currentTrackStreamable.isLocalFile() || currentTrackStreamable.isPodcast() ||
                                currentTrackStreamable.isJamendo() || currentTrackStreamable.isYoutube())
                                Pair(activity.getString(R.string.rename_title), 1L)
                            else null,
                            if (currentTrackStreamable.isType30or40() || (currentTrackStreamable.isPlaylistStream() && !currentTrackStreamable.isYoutube()))
                                Pair(activity.getString(R.string.sync_from_url_to_local), 3L)
                            else null,
                            if (currentTrackStreamable.isRestricted())
                                Pair(activity.getString(
                                    if (PlaybackQueue.currentTrack.lyrics.isEmpty()) R.string.lyrics else R.string.synced_lyrics), 4L)
                            else null,
                            Pair(activity.getString(R.string.load_cover), 5L),
                            Pair(activity.getString(R.string.info), 6L),
                            if (currentTrackStreamable.isYoutube())
                                Pair(activity.getString(R.string.tracks_from_face_stream), 7L)
                            else null,
                            Pair(activity.getString(R.string.equaliser), 8L),
                            Pair(activity.getString(R.string.speed), 9L),
                            if (Options.lastModifiedPlaylistName.isBlank()) null
                            else Pair(activity.getText(R.string.sync_to).toString() + " " + Options.lastModifiedPlaylistName, 10L),
                            Pair(activity.getString(R.string.share_audio_file), 11L),
                            if (currentTrackStreamable.isTypeFifty())
                                Pair(activity.getString(R.string.video_advance), 12L)
                            else null,
                            if (PlaybackQueue.isCurrentTrackStreamable)
                                Pair(activity.getString(R.string.stream_data), 13L)
                            else null,
                            if (!currentTrackStreamable.isType30or40())
                                Pair(activity.getString(R.string.backup), 14L)
                            else null,
                            Pair(activity.getString(R.string.cancelButtonTitle), 15L),
                            if (!PlaybackQueue.isCurrentTrackStreamable)
                                Pair(activity.getString(R.string.remove_audio), 16L)
                            else null
                        ).filterNotNullTo(ArrayList())

                        val myLocalArrayAdapter = ListWithCodesAdapter()
                        myLocalArrayAdapter.items = items
                        myLocalArrayAdapter.context = activity

                        val builder = AlertDialog.Builder(activity, DialogUtils.dialogTheme)
                        builder.setOnDismissListener(TrackMenuDismissListener(activity, 0))
                        // A checked index of -1 leaves no item preselected. The click listener
                        // gets the track as it was when the menu was built, not whatever is
                        // playing at the time of the click.
                        builder.setSingleChoiceItems(myLocalArrayAdapter, -1,
                            DialogClickListener(0, activity, currentTrackStreamable))

                        val alertDialog = builder.create()
                        // The network is checked again just before showing; if it dropped while
                        // the menu was being built, neither the ad nor the dialog is shown.
                        if (AppUtils.isNetworkAvailable(activity)) {
                            AdHelper.maybeShowAdForScreen(activity, "track_menu")
                            alertDialog.show()
                        }
                    }
                }
            }
            12 -> app.support.SystemUtils.openPlayStore(activity, activity.packageName)
            13 -> {
                activity.startActivity(
                    Intent(activity, PlaybackSpeedPicker::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    )
                )
            }
            14 -> {
                DialogUtils.showToast(activity,
                    if (Options.shuffle) R.string.option_shuffle_disabled else R.string.option_shuffle_enabled, 1)
                Options.shuffle = !Options.shuffle
                activity.updateShuffleButton()
                // The shuffle is started with the new value, after the shuffle button has already
                // been redrawn.
                FavoritesShuffler.launchShuffle(Options.shuffle, false)
            }
            15 -> CrashReporter.showPaywall(activity, "button", true, true)
            16 -> activity.showNowPlaying()
            17 -> activity.showLyrics()
            18 -> SuggestionProvider.startSearch(activity, SearchHandler(activity), BaseApplication.currentQuery, 0)
            19 -> {
                // Cycles 0 to 1 to 2 and back to 0; for example, 2 becomes (2 + 1) % 3 = 0, which
                // shows R.string.repeat_off.
                Options.repeat = (Options.repeat + 1) % 3
                DialogUtils.showToast(activity,
                    when (Options.repeat) {
                        0 -> R.string.repeat_off
                        1 -> R.string.repeat_many
                        else -> R.string.repeat_one
                    }, 1)
                activity.updateRepeatButton()
            }
            20 -> {
                // The flag is cleared first, so updatePlayerLayout at the end lays out the screen
                // without the video.
                activity.isVideoVisible = false
                // While playing, picture-in-picture mode only hides pipView and keeps the sound
                // going; without it, playback is paused.
                if (PlayerService.instance?.playing == true) {
                    if (Options.pip) {
                        val subtitleTextView = activity.pipView
                        subtitleTextView?.setVisibility(View.INVISIBLE)
                    } else {
                        PlaybackQueue.pause(true)
                    }
                }
                val textView = activity.videoOverlay
                textView?.setVisibility(View.GONE)
                // With picture-in-picture on and a streamable track, playback is stopped outright
                // rather than paused.
                if (Options.pip && PlaybackQueue.isCurrentTrackStreamable) {
                    PlaybackQueue.stop()
                    val subtitleTextView = activity.pipView
                    subtitleTextView?.setVisibility(View.INVISIBLE)
                }
                activity.updatePlayerLayout()
            }
            21 -> {
                // A streamable track shows stream info; otherwise the typed query is searched,
                // after the player collapses, and a blank query does nothing.
                if (PlaybackQueue.isCurrentTrackStreamable) {
                    activity.showStreamInfo()
                } else {
                    val searchText = activity.getSearchQuery()
                    if (!searchText.isBlank()) {
                        activity.collapsePlayer()
                        SearchLauncher.search(activity, searchText)
                    }
                }
            }
            22 -> {
                val trackInfo = PlaybackQueue.currentTrack
                SearchLauncher.openTrack(activity.lifecycleScope, trackInfo)
            }
            23 -> {
                // The search starts with an empty query, and ActionRunnable(17) runs 500 ms later
                // on the main handler, after the search has had time to start.
                SuggestionProvider.startSearch(activity, SuggestionProvider(1), "", 0)
                BaseApplication.mainHandler.postDelayed(ActionRunnable(17), 500L)
            }
            24 -> {
                val key = PlaybackQueue.currentTrack.displayTitle
                SearchLauncher.search(activity, key)
                activity.collapsePlayer()
            }
            25 -> DialogUtils.showReviewPrompt(activity, false)
            26 -> activity.showQueue()
            27 -> activity.drawerLayout?.openDrawer(GravityCompat.START)
            else -> {
                try {
                    val builder = AlertDialog.Builder(activity, DialogUtils.dialogTheme)
                    builder.setPositiveButton(activity.getString(R.string.permission), DialogDismissListener(4))
                    builder.setNegativeButton(activity.getString(R.string.not_now), DialogDismissListener(5))
                    builder.setMessage(activity.getString(R.string.allow_permissions_temp))
                    val alertDialog: Dialog = builder.create()
                    alertDialog.show()
                } catch (th: Exception) {
                    CrashReporter.recordException(th)
                }
            }
        }
    }
}
