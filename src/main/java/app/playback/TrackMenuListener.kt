/*
 * Reacts to a choice in a track's popup menu for one playlist row, dispatching on the menu item id
 * through a single if-else chain and always reporting the click as handled. The remove and move
 * items copy the adapter's playlist tracks, change the copy, write it back into the same list with
 * clear and addAll, then call updateItems and refreshList so the adapter matches. Queue actions go
 * through the shared PlaybackQueue, and only some of them refresh the now-playing view. Podcast
 * lookups and copying are launched on Dispatchers.IO inside lifecycle scopes instead of running in
 * the click handler.
 */
package app.playback

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.artist.handleArtistLink
import app.main.handlers.CountryListLoader
import app.artist.Track
import app.main.handlers.MusicUtils
import app.main.handlers.PlaybackQueue
import app.share.TrackSharer
import app.support.TextUtil
import app.ui.AdapterPositions
import catalog.Availability
import android.content.Intent
import app.support.AppUtils
import app.support.AppUtils2
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The row's track and holder come from the caller; position is a shared IntRef read at click time
 * by the move items, while removal takes its index from the holder instead.
 */
class TrackMenuListener(
    val viewModel: PlaylistAdapter,
    val holder: PlayerViewHolder,
    val track: Track,
    val position: Ref.IntRef,
    val activity: MainActivity
) : PopupMenu.OnMenuItemClickListener {

    /**
     * Handles menu selections
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Counted before any branch edits the list. The move guards rely on this
        // pre-removal size.
        val totalItems = viewModel.playlist.tracks.size
        val itemId = item.itemId
        // Fragment that owns the list; it supplies the context, the host activity and the view
        // lifecycle scope.
        val f = viewModel.fragment

        if (itemId == R.id.menu_btn_share) {
            // Sharing needs a live context; when the fragment is detached it has none, and the
            // share is skipped.
            f.context?.let { ctx ->
                if (AppUtils.isContextAlive(ctx)) {
                    TrackSharer.shareTrack(ctx, track)
                }
            }
        } else if (itemId == R.id.menu_remove_from_playlist) {
            if (totalItems > 0) {
                // selectedTrack is refreshed from the queue so the identity check below compares
                // against what is playing now.
                viewModel.selectedTrack = PlaybackQueue.currentTrack
                val mutableList = viewModel.playlist.tracks.toMutableList()
                // The holder's adapter position goes through AdapterPositions.countRemainingItems
                // with viewModel.items before the lookup, rather than serving directly as a
                // playlist index.
                val realPosition = AdapterPositions.countRemainingItems(holder.bindingAdapterPosition, viewModel.items)
                val trackToRemove = viewModel.getTrack(realPosition)
                // Null or empty-URL entries stay in place, and nothing is refreshed.
                if (trackToRemove != null && !trackToRemove.isEmptyUrl()) {
                    // Removal works on the copy and goes by value, not by index.
                    mutableList.remove(trackToRemove)
                    // Identity comparison: hasMoreTracks is raised only when the removed object is
                    // the playing track and playback is active.
                    if (trackToRemove === viewModel.selectedTrack && PlaybackQueue.isPlaying) {
                        viewModel.hasMoreTracks = true
                    }
                    // Writes back into the same list object rather than assigning a new one.
                    viewModel.playlist.tracks.apply { clear(); addAll(mutableList) }
                    viewModel.updateItems(viewModel.playlist)
                    // Only removing the first row triggers a title refresh; other removals leave
                    // the title as it is.
                    if (realPosition == 0) {
                        viewModel.refreshTitle()
                    }
                    viewModel.refreshList()
                }
            }
        } else {
            // Holds the fragment's host activity for the playlist and like items; the safe cast
            // yields null when the host is not a MainActivity, and the action is then skipped.
            var ctx2: MainActivity?
            if (itemId == R.id.menu_btn_add_to_playlist) {
                ctx2 = f.activity as? MainActivity
                ctx2?.let { it.saveLastPlaylist(Options.lastModifiedPlaylistName, track) }
            } else if (itemId == R.id.menu_btn_like) {
                ctx2 = f.activity as? MainActivity
                ctx2?.likeTrack(track)
            } else if (itemId == R.id.menu_podcast_foto) {
                // Runs on Dispatchers.IO inside the fragment's view lifecycle scope, so the job is
                // cancelled once the view is destroyed.
                f.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { PodcastUrlResolver(track, viewModel).run() }
            } else if (itemId == R.id.menu_podcast_copy) {
                f.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { TrackCopier(track, viewModel).run() }
            } else if (itemId == R.id.menu_btn_save_to_background) {
                // Unplayable tracks short-circuit to false without touching the queue; the toast
                // and the now-playing refresh follow only when insertTracksAfterCurrent reports
                // success.
                viewModel.mainActivity?.let { a ->
                    val hasUrl = if (Availability.isPlayable(track)) {
                        PlaybackQueue.insertTracksAfterCurrent(arrayListOf(track))
                    } else {
                        false
                    }
                    if (hasUrl) {
                        DialogUtils.postToastRunnable(a, R.string.toast_added_as_next_track, 0)
                        a.updateNowPlaying()
                        a.updateNowPlaying()
                    }
                }
            } else if (itemId == R.id.menu_add_to_queue) {
                // The result of appendTracks gates both the toast, whose text is filled in with
                // the app name, and the now-playing refresh.
                viewModel.mainActivity?.let { a ->
                    val hasTracks = PlaybackQueue.appendTracks(arrayListOf(track))
                    if (hasTracks) {
                        DialogUtils.postToast(
                            a, 0,
                            a.getString(R.string.toast_added_to_queue).format(a.getString(R.string.app_name))
                        )
                        a.updateNowPlaying()
                    }
                }
            } else if (itemId == R.id.menu_move_to_bottom) {
                // With a single track a move changes nothing, so at least two are required.
                if (totalItems > 1) {
                    viewModel.selectedTrack = PlaybackQueue.currentTrack
                    val list = viewModel.playlist.tracks.toMutableList()
                    // The index comes from the shared position ref, not from the holder, unlike in
                    // the removal branch.
                    val trackToMove = viewModel.getTrack(position.element)
                    if (trackToMove != null && !trackToMove.isEmptyUrl()) {
                        // Example: with five tracks, moving index 1 leaves four after the remove,
                        // and add then places it at index 4, the last slot.
                        list.remove(trackToMove)
                        // The track is reinserted at the end.
                        list.add(trackToMove)
                        viewModel.playlist.tracks.apply { clear(); addAll(list) }
                        viewModel.updateItems(viewModel.playlist)
                        // The title is refreshed on every move, unlike removal, which refreshes it
                        // only for the first row.
                        viewModel.refreshTitle()
                        viewModel.refreshList()
                    }
                }
            } else if (itemId == R.id.menu_move_to_top) {
                if (totalItems > 1) {
                    viewModel.selectedTrack = PlaybackQueue.currentTrack
                    val list2 = viewModel.playlist.tracks.toMutableList()
                    // Same lookup and guards as move to bottom; only the insertion point differs.
                    val trackToMove2 = viewModel.getTrack(position.element)
                    if (trackToMove2 != null && !trackToMove2.isEmptyUrl()) {
                        list2.remove(trackToMove2)
                        // After the remove the track is reinserted at index 0, the first position.
                        // For example, with 5 tracks, 4 remain and the track
                        // is added before them.
                        list2.add(0, trackToMove2)
                        viewModel.playlist.tracks.apply { clear(); addAll(list2) }
                        viewModel.updateItems(viewModel.playlist)
                        viewModel.refreshTitle()
                        viewModel.refreshList()
                    }
                }
            } else if (itemId == R.id.menu_show_lyrics) {
                viewModel.mainActivity?.let { a ->
                    MusicUtils.showLyricsWithDefaults(a, track, 4)
                }
            } else if (itemId == R.id.menu_more_meta_album_art) {
                // The album art, field and set-artist items open the same track info dialog with
                // identical arguments.
                app.util.TrackInfoDialog.show(activity, track, app.main.handlers.TrackInfoCallback(activity, track, 0))
            } else if (itemId == R.id.menu_more_meta_field) {
                app.util.TrackInfoDialog.show(activity, track, app.main.handlers.TrackInfoCallback(activity, track, 0))
            } else if (itemId == R.id.menu_more_meta_url_like) {
                viewModel.mainActivity?.let { a -> a.likeTrack(track) }
            } else if (itemId == R.id.menu_add_current_track_to_playlist) {
                // The loader is launched in the activity's lifecycle scope, so it is cancelled
                // when the activity is destroyed.
                viewModel.mainActivity?.let { a -> a.lifecycleScope.launch { CountryListLoader(a, track).load() } }
            } else if (itemId == R.id.menu_add_current_track_to_ringtone) {
                activity.setRingtone(track)
            } else if (itemId == R.id.menu_btn_start_media_editor) {
                activity.openMediaEditor(track)
            } else if (itemId == R.id.menu_queue) {
                // Appends without checking the result, so no toast is shown and now-playing is
                // left untouched, unlike the add-to-queue item.
                PlaybackQueue.appendTracks(arrayListOf(track))
            } else if (itemId == R.id.menu_set_artist) {
                app.util.TrackInfoDialog.show(activity, track, app.main.handlers.TrackInfoCallback(activity, track, 0))
            } else if (itemId == R.id.menu_search_artist_cover) {
                activity.lifecycleScope.launch(Dispatchers.Main) { handleArtistLink(activity, track) }
            } else if (itemId == R.id.menu_show_website) {
                // The first matching provider decides the message; the dialog then opens the
                // track's page.
                if (track.isSpreaker()) {
                    val msg = activity.getString(R.string.message_open_url)
                        .format("Spreaker")
                    DialogUtils.showMessageDialog(
                        activity, msg,
                        { activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(track.getResolvedUrl()))) }
                    )
                } else if (track.isAudius()) {
                    val msg2 = activity.getString(R.string.message_open_url)
                        .format("Audius")
                    DialogUtils.showMessageDialog(
                        activity, msg2,
                        { activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(track.getResolvedUrl()))) }
                    )
                } else if (track.isHearthis()) {
                    val msg3 = activity.getString(R.string.message_open_url)
                        .format("hearthis.at")
                    DialogUtils.showMessageDialog(
                        activity, msg3,
                        { activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(track.getResolvedUrl()))) }
                    )
                } else if (track.isType30or40()) {
                    val msg4 = activity.getString(R.string.message_open_url)
                        .format("shoutcast.com and radio-browser.info")
                    DialogUtils.showMessageDialog(
                        activity, msg4,
                        { activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(track.getResolvedUrl()))) }
                    )
                } else if (track.isJamendo()) {
                    val msg5 = activity.getString(R.string.message_open_url)
                        .format("jamendo.com")
                    DialogUtils.showMessageDialog(
                        activity, msg5,
                        { activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(track.getResolvedUrl()))) }
                    )
                } else if (!track.isProvider216() && !track.isProvider217()
                    && !track.isProvider218()
                ) {
                    // This inner chain covers tracks that match none of the providers above and
                    // are not provider 216, 217 or 218; those three get the visit-site toast at
                    // the end.
                    if (track.isYoutube()) {
                        val ytMsg = "YouTube: " + TextUtil.buildDisplayTitle(track.title, "", track.artist)
                        DialogUtils.postToastMessage(activity, ytMsg)
                    } else if (track.isPodcast()) {
                        // The podcast text is assembled from labelled artist and title parts, each
                        // added only when not blank; confirming the dialog searches by artist.
                        var msg6 = activity.getString(R.string.podcast)
                        if (!track.artist.isBlank()) {
                            msg6 += " " + activity.getString(R.string.message_artist) + ": " + track.artist
                        }
                        if (!track.title.isBlank()) {
                            msg6 += " " + activity.getString(R.string.message_artist) + ": " + track.title
                        }
                        val podcastMsg = msg6 + " " + activity.getString(R.string.message_episode)
                        DialogUtils.showMessageDialog(
                            activity, podcastMsg,
                            { SearchLauncher.search(activity, track.artist) }
                        )
                    } else {
                        // Any remaining source is reported as invalid through a toast, with no
                        // dialog.
                        DialogUtils.postToastMessage(activity, activity.getString(R.string.error_invalid_source))
                    }
                } else {
                    val jamendoMsg = activity.getString(R.string.message_visit_site)
                        .format("jamendo.com")
                    DialogUtils.postToastMessage(activity, jamendoMsg)
                }
            } else if (itemId == R.id.menu_share) {
                TrackSharer.shareTrack(activity, track)
            } else if (itemId == R.id.context_menu_like_tab) {
                activity.likeTrack(track)
            } else if (itemId == R.id.menu_btn_delete_unavailable_track) {
                // Only tracks marked unavailable are removed, directly from the live list, with no
                // copy and no updateItems call.
                if (track.isUnavailable()) {
                    viewModel.playlist.tracks.remove(track); viewModel.refreshList()
                }
            } else if (itemId == R.id.menu_btn_fetch_details_online) {
                // The search uses the display title and is skipped when the activity is no longer
                // alive.
                viewModel.mainActivity?.let { a ->
                    if (AppUtils.isContextAlive(a)) {
                        SearchLauncher.search(a, track.displayTitle)
                    }
                }
            }
        }
        // Every path, including unmatched ids, consumes the click.
        return true
    }
}
