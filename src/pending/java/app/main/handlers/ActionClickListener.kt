package app.main.handlers

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.action.ActionRunnable
import app.ads.AdDialog
import app.analytics.Analytics
import app.common.isBottomSheetExpanded
import app.search.CategorySuggestionProvider
import app.dialogs.DialogLauncher
import app.format.TrackFormatter
import app.util2.AppHelpers
import app.playback.SearchLauncher
import app.youtube.parse.SettingsOpener
import app.tracks.OpenTrackTask
import app.ui.DialogDismissListener
import app.ui.DialogUtils
import app.util.AppUtils
import app.support.FavoritesShuffler
import app.support.GenreCatalog
import app.support.ListWithCodesAdapter
import app.support.MediaTextUtils
import app.util.TrackInfoDialog
import app.support.UiUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.ui.dialogs.PlaybackSpeedPicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Maps a fixed action code to one player or menu operation. Codes with no branch of their own fall
 * through to the permission prompt.
 */
class ActionClickListener(val activity: MainActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val trackInfo = PlaybackState.getCurrentTrack()
                // The info dialog opens only for a valid track that has info and does not hide it.
                // Otherwise the tap does nothing.
                if (trackInfo.isValid() && trackInfo.hasInfo() && !trackInfo.isInfoHidden()) {
                    TrackInfoDialog.show(
                        activity, trackInfo, activity.trackInfoLauncher, activity.trackEditLauncher,
                        TrackInfoCallback(activity, trackInfo, 0)
                    )
                }
            }
            1 -> {
                val trackInfo = PlaybackState.getCurrentTrack()
                if (!trackInfo.isEmptyUrl()) {
                    // Toggles the flag. 1 becomes 0, and any other value, including 0, becomes 1.
                    val `val` = if (trackInfo.favorite.toInt() == 1) 0.toByte() else 1.toByte()
                    trackInfo.favorite = `val`
                    activity.mainHandler.post(FavoriteStateRunnable(0, activity, `val`.toInt() != 0))
                    val appContext = DebugFlags.appContext
                    if (appContext != null) {
                        val trackId = trackInfo.id
                        val url = trackInfo.url
                        val main = BaseApplication.mainActivity
                        // With no network or no main activity, only the local flag and the posted
                        // button state change, and no add or remove task is launched.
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
                                // The add and remove tasks run on IO in the main activity's
                                // lifecycle scope, so they are cancelled if that activity is
                                // destroyed.
                                main.lifecycleScope.launch(
                                    Dispatchers.IO,
                                    block = RemoveFavoriteTask(main, trackId, null) as suspend CoroutineScope.() -> Unit
                                )
                            } else {
                                DialogUtils.postToastMessage(
                                    context,
                                    String.format(
                                        main.getString(R.string.action_added_to_fav_remove),
                                        main.getString(R.string.app_name)
                                    )
                                )
                                main.lifecycleScope.launch(
                                    Dispatchers.IO,
                                    block = AddFavoriteTask(url, main, trackId, null) as suspend CoroutineScope.() -> Unit
                                )
                            }
                            PlaybackState.getCurrentTrack().favorite = `val`
                            MainActivity.updateFavoriteButton(main)
                        }
                    }
                    // Only additions are handled here, and only for the listed sources. An empty
                    // cache key skips the analytics event, but onFavoriteAdded still runs.
                    if (`val`.toInt() != 0) {
                        if (trackInfo.isLocalFile() || trackInfo.isJamendo() ||
                            trackInfo.isType30or40() || trackInfo.isPlaylistStream() ||
                            trackInfo.isPodcast() || trackInfo.isSpreaker() || trackInfo.isAudius()) {
                            val trackTitle = MediaTextUtils.buildCacheKey(trackInfo)
                            activity.onFavoriteAdded(trackInfo)
                            if (trackTitle.isNotEmpty()) {
                                Analytics.logEvent("favorite", "favorite_info", trackTitle)
                            }
                        }
                    }
                }
            }
            // canOpenTrackPage blocks repeated taps while a page is opening. It is restored only
            // when openTrackPage returns false, so a failed attempt does not leave the button
            // dead.
            2 -> if (activity.canOpenTrackPage) {
                activity.canOpenTrackPage = false
                if (!AppHelpers.openTrackPage(activity, PlaybackState.getCurrentTrack())) {
                    activity.canOpenTrackPage = true
                }
            }
            3 -> activity.showPlaylists()
            4 -> activity.showNowPlaying()
            5 -> activity.showSleepTimer()
            6 -> TrackActions.open(activity, PlaybackState.getCurrentTrack(), true)
            7 -> SettingsOpener.open(activity)
            8 -> {
                val bottomSheet = activity.bottomSheetBehavior
                if (bottomSheet != null) {
                    if (bottomSheet.L == 4) {
                        bottomSheet.d(3)
                    } else if (isBottomSheetExpanded(bottomSheet)) {
                        if (isBottomSheetExpanded(bottomSheet)) {
                            bottomSheet.d(4)
                        }
                    }
                }
            }
            9 -> activity.showEqualizer()
            10 -> {
                activity.landscapeRequested = true
                activity.setRequestedOrientation(0)
            }
            11 -> {
                if (AppUtils.isNetworkAvailable(activity)) {
                    val currentTrackStreamable = PlaybackState.getSelectedTrack()
                    if (!currentTrackStreamable.isEmptyUrl()) {
                        // Each entry carries a fixed code, so it keeps that code when entries
                        // before it are dropped for the current track. A null marks an entry that
                        // does not apply and is filtered out.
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
                                    if (PlaybackState.getCurrentTrack().lyrics.isEmpty()) R.string.lyrics else R.string.synced_lyrics), 4L)
                            else null,
                            Pair(activity.getString(R.string.load_cover), 5L),
                            Pair(activity.getString(R.string.info), 6L),
                            if (currentTrackStreamable.isYoutube())
                                Pair(activity.getString(R.string.tracks_from_face_stream), 7L)
                            else null,
                            Pair(activity.getString(R.string.equaliser), 8L),
                            Pair(activity.getString(R.string.speed), 9L),
                            if (Options.lastModifiedPlaylistName.isBlank()) null
                            else Pair(activity.getText(R.string.sync_to).toString() + " " + UiUtils.formatPlaylistName(activity, Options.lastModifiedPlaylistName), 10L),
                            Pair(activity.getString(R.string.share_audio_file), 11L),
                            if (currentTrackStreamable.isTypeFifty())
                                Pair(activity.getString(R.string.video_advance), 12L)
                            else null,
                            if (PlaybackState.isCurrentTrackStreamable())
                                Pair(activity.getString(R.string.stream_data), 13L)
                            else null,
                            if (!currentTrackStreamable.isType30or40())
                                Pair(activity.getString(R.string.backup), 14L)
                            else null,
                            Pair(activity.getString(R.string.cancelButtonTitle), 15L),
                            if (!PlaybackState.isCurrentTrackStreamable())
                                Pair(activity.getString(R.string.remove_audio), 16L)
                            else null
                        ).filterNotNullTo(ArrayList())

                        val myLocalArrayAdapter = ListWithCodesAdapter()
                        myLocalArrayAdapter.items = items
                        myLocalArrayAdapter.activity = activity

                        val builder = h.j_2(activity, R.style.AlertDialogThemeAccent)
                        builder.a.o = TrackMenuDismissListener(activity, 0)
                        builder.i(myLocalArrayAdapter, -1,
                            DialogClickListener(0, activity, currentTrackStreamable))

                        val alertDialog = builder.create()
                        // The network is checked again after the dialog is built. If it dropped in
                        // between, the dialog is created but never shown.
                        if (AppUtils.isNetworkAvailable(activity)) {
                            AdDialog.maybeShow(activity, "track_menu")
                            DialogUtils.showDialog(BaseApplication.mainActivity, alertDialog)
                        }
                    }
                }
            }
            12 -> AppUtils.openStorePage(activity)
            13 -> {
                // The picker starts in a new task that is left out of the recents list.
                activity.startActivity(
                    Intent(activity, PlaybackSpeedPicker::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    )
                )
            }
            14 -> {
                // The message is picked before the toggle, so it describes the new state. Shuffle
                // that was on shows the disabled text.
                DialogUtils.showToast(activity,
                    if (Options.shuffle) R.string.option_shuffle_disabled else R.string.option_shuffle_enabled, 1)
                Options.shuffle = !Options.shuffle
                activity.updateShuffleButton()
                FavoritesShuffler.applyShuffle(Options.shuffle, false)
            }
            15 -> AppActions.openPaywall(activity, "button", true, true)
            16 -> activity.showNowPlaying()
            17 -> activity.showLyrics()
            18 -> DialogLauncher.show(activity, SearchSuggestionProvider(activity), SearchLauncher.currentQuery)
            19 -> {
                // Repeat cycles 0 → 1 → 2 → 0. Any value other than 0 or 1 shows the repeat-one
                // text.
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
                activity.isVideoVisible = false
                // With picture-in-picture on, a playing track keeps going and only its view is
                // hidden. Otherwise a playing track is paused.
                if (PlaybackState.isPlaying) {
                    if (Options.pip) {
                        val subtitleTextView = activity.pipView
                        subtitleTextView?.setVisibility(View.INVISIBLE)
                    } else {
                        PlaybackState.pause(true)
                    }
                }
                val textView = activity.videoOverlay
                textView?.setVisibility(View.GONE)
                // A streamable track in picture-in-picture mode is stopped outright rather than
                // left playing hidden.
                if (Options.pip && PlaybackState.isCurrentTrackStreamable()) {
                    PlaybackState.stop()
                    val subtitleTextView = activity.pipView
                    subtitleTextView?.setVisibility(View.INVISIBLE)
                }
                activity.updatePlayerLayout()
            }
            21 -> {
                // Streamable tracks show stream info. Otherwise a non-blank query collapses the
                // player and runs the search, and a blank one does nothing.
                if (PlaybackState.isCurrentTrackStreamable()) {
                    activity.showStreamInfo()
                } else {
                    val searchText = activity.getSearchQuery()
                    if (!searchText.isBlank()) {
                        activity.collapsePlayer()
                        SearchLauncher.search(searchText)
                    }
                }
            }
            22 -> {
                val trackInfo = PlaybackState.getCurrentTrack()
                activity.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = OpenTrackTask(activity, null, trackInfo) as suspend CoroutineScope.() -> Unit
                )
            }
            23 -> {
                val genres = GenreCatalog.genres
                DialogLauncher.show(activity, CategorySuggestionProvider(activity, genres))
                // Runs 500 ms later, after the category dialog has been shown.
                BaseApplication.handler.postDelayed(ActionRunnable(17), 500L)
            }
            24 -> {
                val key = TrackFormatter.toSearchQuery(PlaybackState.getCurrentTrack())
                SearchLauncher.openTrackSearch(key)
                activity.collapsePlayer()
            }
            25 -> DialogUtils.showRateDialog(activity, true)
            26 -> activity.showQueue()
            27 -> activity.drawerLayout?.s()
            else -> {
                // Failures while building or showing the prompt are logged, so the click does not
                // crash the activity.
                try {
                    val builder = h.j_2(activity, DialogUtils.dialogTheme)
                    builder.e(activity.getString(R.string.permission), DialogDismissListener(4))
                    builder.h(activity.getString(R.string.not_now), DialogDismissListener(5))
                    builder.a.f = activity.getString(R.string.allow_permissions_temp)
                    val alertDialog: Dialog = builder.create()
                    alertDialog.show()
                } catch (th: Exception) {
                    AppActions.logException(th)
                }
            }
        }
    }
}
