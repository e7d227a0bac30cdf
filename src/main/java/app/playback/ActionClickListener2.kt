/*
 * Routes one click handler to one of three behaviours picked by mode: mode 0 searches for a
 * track's title, mode 1 builds and shows a per-track options popup, and mode 2 runs a view
 * callback and then dismisses a Snackbar. Each branch casts fragment, data and holder to the types
 * it expects, so the caller must pass objects that match the mode, or the click throws
 * ClassCastException. In mode 1, item visibility comes from the track's source and state, the
 * adapter's flags and stored Options, and TrackMenuListener handles the picked item.
 */
package app.playback

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import app.dispatch2.ConfigHolder
import app.artist.Track
import app.main.handlers.AppContextHolder
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackQueue
import app.support.AppUtils
import app.support.TextUtil
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref

/**
 * The three untyped fields mean different things per mode, e.g. data is a Track in mode 0, a
 * Ref.IntRef row position in mode 1 and a View in mode 2.
 */
class ActionClickListener2(val fragment: Any?, val data: Any?, val holder: Any?, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val _this3 = fragment as PlaylistAdapter
                // Fragment.context is null when the fragment is not attached, and then the click
                // does nothing.
                _this3.fragment.context?.let { context0 ->
                    if (AppUtils.isContextAlive(context0)) {
                        val holder0 = holder as PlayerViewHolder
                        (data as Track?)?.let { app.playback.SearchLauncher.search(_this3.fragment.activity as MainActivity, it.displayTitle) }
                    }
                }
            }
            1 -> {
                val popupMenu0 = fragment as PlaylistAdapter
                val _this5 = popupMenu0.fragment.activity as? MainActivity
                // takeIf turns an activity that fails isContextAlive into null, so no popup is
                // built for it.
                val activity = _this5?.takeIf { _that7: MainActivity -> AppUtils.isContextAlive(_that7) }
                if (activity != null) {
                    // Without select mode the popup is anchored to the clicked view
                    val anchor0 = if (popupMenu0.isSelectMode) activity.window.decorView else v ?: return
                    val popup0 = PopupMenu(activity, anchor0, Gravity.BOTTOM)
                    popup0.menuInflater.inflate(R.menu.tracks_menu, popup0.menu)
                    // The position sits in a mutable IntRef, so element is read at click time, and
                    // the same ref is handed on to the menu listener.
                    val groupRef0 = data as Ref.IntRef
                    // If the adapter has no track at that position, no popup is shown.
                    val track0 = popupMenu0.getTrack(groupRef0.element) ?: return
                    // For a track with an empty URL the menu is inflated but never shown.
                    if (!track0.isEmptyUrl()) {
                        val menuItem0 = popup0.menu.findItem(R.id.menu_btn_add_to_playlist)
                        // The last modified playlist is the quick target, so the title becomes the
                        // add_to_playlist text, a space and that name; a blank name hides the
                        // item.
                        if (!Options.lastModifiedPlaylistName.isBlank()) {
                            menuItem0.setTitle("${activity.getText(R.string.add_to_playlist)} ${Options.lastModifiedPlaylistName}")
                            menuItem0.isVisible = true
                        } else {
                            menuItem0.isVisible = false
                        }
                        val menuItem1 = popup0.menu.findItem(R.id.menu_remove_from_playlist)
                        // nativeAdsAllowed hides the remove item whatever the list type; otherwise
                        // list type 6 shows it relabelled with premium_feature, and other types
                        // keep the menu resource's state.
                        if (popupMenu0.nativeAdsAllowed) {
                            menuItem1.isVisible = false
                        } else if (popupMenu0.listType == 6) {
                            menuItem1.title = activity.getText(R.string.premium_feature)
                            menuItem1.isVisible = true
                        }
                        popup0.menu.findItem(R.id.menu_show_website).isVisible = track0.isYoutube()
                        // The ringtone item is only set for non-premium users; premium users keep
                        // the menu resource's visibility.
                        if (!app.billing.BillingManager.isPremium()) {
                            popup0.menu.findItem(R.id.menu_add_current_track_to_ringtone).isVisible = !track0.isYoutube()
                        }
                        popup0.menu.findItem(R.id.menu_more_meta_url_like).isVisible = track0.isRestricted()
                        popup0.menu.findItem(R.id.menu_move_to_top).isVisible = popupMenu0.isReorderable
                        popup0.menu.findItem(R.id.menu_btn_delete_unavailable_track).isVisible = track0.isUnavailable() || track0.isPreview()
                        // mp310 repeats the unavailable-or-preview test, so the delete,
                        // fetch-details and media editor items share one condition.
                        val mp310 = track0.isUnavailable() || track0.isPreview()
                        popup0.menu.findItem(R.id.menu_btn_fetch_details_online).isVisible = mp310
                        val menuItem2 = popup0.menu.findItem(R.id.menu_btn_start_media_editor)
                        if (mp310) {
                            val str0 = TextUtil.getFileExtension(track0.urlId)
                            // The media editor appears only when the extension equals ".mp3" with
                            // the leading dot, as compared by ==.
                            menuItem2.isVisible = !str0.isBlank() && str0 == ".mp3"
                        } else {
                            menuItem2.isVisible = false
                        }
                        // The copy item needs a Jamendo or podcast track that is not a preview and
                        // whose downloadStatus byte is not 3.
                        popup0.menu.findItem(R.id.menu_podcast_copy).isVisible = (track0.isJamendo() || track0.isPodcast()) && !track0.isPreview() && track0.downloadStatus != 3.toByte()
                        popup0.menu.findItem(R.id.menu_more_meta_album_art).isVisible = ConfigHolder.currentScreenId() == 2131887195 && track0.isUnavailable()
                        val mp311 = track0.isYoutube()
                        popup0.menu.findItem(R.id.menu_move_to_bottom).isVisible = popupMenu0.isReorderable || Options.sleepTimeAdditional == 326907429
                        popup0.menu.findItem(R.id.menu_set_artist).isVisible = popupMenu0.isReorderable || Options.sleepTimeAdditional == 326907429
                        popup0.menu.findItem(R.id.context_menu_like_tab).isVisible = mp311
                        if (mp311) {
                            popup0.menu.findItem(R.id.context_menu_like_tab).title = activity.getString(R.string.dropbox) + ": " + activity.getString(R.string.videos_as_songs)
                        }
                        // This only ever turns the item on, so tracks from other sources keep the
                        // menu resource's visibility.
                        if (track0.isHearthis() || track0.isPodcast() || track0.isJamendo() || track0.isYoutube()) {
                            popup0.menu.findItem(R.id.menu_btn_save_to_background).isVisible = true
                        }
                        // The queue item shows only for the track whose id matches
                        // PlaybackQueue.currentTrack, and not for the three excluded providers.
                        popup0.menu.findItem(R.id.menu_queue).isVisible = track0.id == PlaybackQueue.currentTrack.id && !track0.isProvider216() && !track0.isProvider217() && !track0.isProvider218()
                        popup0.menu.findItem(R.id.menu_podcast_foto).isVisible = track0.isPodcast() || track0.isHearthis() || track0.isSpreaker()
                        popup0.menu.findItem(R.id.menu_more_meta_field).isVisible = track0.isJamendo()
                        // The listener gets the same adapter, holder, track and IntRef, so the
                        // chosen action applies to this row.
                        popup0.setOnMenuItemClickListener(TrackMenuListener(popupMenu0, holder as PlayerViewHolder, track0, groupRef0, activity))
                        // Any exception from show() goes to CrashReporter instead of leaving
                        // onClick.
                        try {
                            popup0.show()
                        } catch (ex1: Exception) {
                            CrashReporter.recordException(ex1)
                        }
                    }
                }
            }
            2 -> {
                // data must be non-null here, or !! throws.
                val view2 = (data as View?)!!
                @Suppress("UNCHECKED_CAST")
                val _this6 = fragment as (View) -> Any?
                _this6.invoke(view2)
                (holder as Snackbar).dismiss()
            }
            else -> {
                // an ad SDK's internal click (no ads SDK is served): nothing to do
            }
        }
    }
}
