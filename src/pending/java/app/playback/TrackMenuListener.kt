package app.playback

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.artist.ArtistLinkHandler
import app.artist.Track
import app.format.TrackFormatter
import app.main.handlers.MainActionRunnable
import app.main.handlers.MusicUtils
import app.main.handlers.PlaybackQueue
import app.main.handlers.PlaylistLoadCoroutine
import app.prompts.PodcastNameCallback
import app.share.TrackSharer
import app.support.AppUtils
import app.support.AppUtils2
import app.support.ArtworkLoader
import app.support.MediaTextUtils
import app.support.ShareHelper
import app.ui.AdapterPositions
import app.ui.DialogUtils
import app.util.ListUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler for one track row's popup menu. position is a Ref.IntRef, so the move actions read
 * its value at click time rather than at construction.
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
        // Counted before any branch edits the list. The move-to-top insert index relies on this
        // pre-removal size.
        val totalItems = viewModel.playlist.tracks.size
        val itemId = item.itemId
        val f = viewModel.fragment

        // Every branch ends at the shared return, so only one action runs per click.
        if (itemId == R.id.menu_btn_share) {
            // context is null once the fragment is detached, so sharing is silently skipped then.
            f.context?.let { ctx ->
                if (AppUtils.isContextAlive(ctx)) {
                    ShareHelper.share(ctx, true)
                }
            }
        } else if (itemId == R.id.menu_remove_from_playlist) {
            if (totalItems > 0) {
                // Set before the list is rebuilt so the identity check below compares against the
                // track now playing.
                viewModel.selectedTrack = PlaybackQueue.getCurrentTrack()
                // Edits go to a copy. The result is written back with clear/addAll so
                // playlist.tracks stays the same list object.
                val mutableList = viewModel.playlist.tracks.toMutableList()
                // The adapter position is translated through countRemainingItems against
                // viewModel.items before indexing tracks. The move actions below index with
                // position.element directly.
                val realPosition = AdapterPositions.countRemainingItems(holder.adapterPosition, viewModel.items)
                val trackToRemove = viewModel.getTrack(realPosition)
                if (!trackToRemove.isEmptyUrl()) {
                    // remove drops only the first element equal to trackToRemove.
                    mutableList.remove(trackToRemove)
                    // Reference identity, not equality: only the exact current track instance
                    // counts while shuffle is on.
                    if (trackToRemove === viewModel.selectedTrack && PlaybackQueue.isShuffled) {
                        viewModel.hasMoreTracks = true
                    }
                    viewModel.playlist.tracks.apply { clear(); addAll(mutableList) }
                    viewModel.updateItems(viewModel.playlist)
                    // The title is refreshed only when the first entry was removed.
                    if (realPosition == 0) {
                        viewModel.refreshTitle()
                    }
                    viewModel.refreshList()
                }
            }
        } else {
            var ctx2: MainActivity?
            if (itemId == R.id.menu_btn_add_to_playlist) {
                ctx2 = f.activity as? MainActivity
                ctx2?.let { it.saveLastPlaylist(Options.lastModifiedPlaylistName, track) }
            } else if (itemId == R.id.menu_btn_like) {
                ctx2 = f.activity as? MainActivity
                ctx2?.likeTrack(track)
            } else if (itemId == R.id.menu_podcast_foto) {
                // viewLifecycleOwner requires the fragment view to exist. The job is tied to that
                // view's lifecycle and stops with it.
                f.viewLifecycleOwner.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = PodcastUrlResolver(track, viewModel)
                )
            } else if (itemId == R.id.menu_podcast_copy) {
                f.viewLifecycleOwner.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = TrackCopier(track, viewModel)
                )
            } else if (itemId == R.id.menu_btn_save_to_background) {
                viewModel.getMainActivity()?.let { a ->
                    val hasUrl = if (track.isPlayable()) {
                        // hasUrl is false for a non-playable track or when the insert reports
                        // failure. Then no toast, reload or playlist update happens.
                        PlaybackQueue.insertTracksAfterCurrent(arrayListOf(track))
                    } else {
                        false
                    }
                    if (hasUrl) {
                        DialogUtils.postToastRunnable(a, R.string.toast_added_as_next_track, 0)
                        // Reload runs on IO in the activity's scope, so it is not tied to the
                        // fragment view.
                        a.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = PlaylistLoadCoroutine(a)
                        )
                        BaseApplication.updateActivityPlaylist()
                    }
                }
            } else if (itemId == R.id.menu_add_to_queue) {
                viewModel.getMainActivity()?.let { a ->
                    val hasTracks = PlaybackQueue.appendTracks(arrayListOf(track))
                    // The toast and activity playlist update run only when appendTracks reports
                    // success.
                    if (hasTracks) {
                        DialogUtils.postToast(
                            a, 0,
                            a.getString(R.string.toast_added_to_queue).format(a.getString(R.string.app_name))
                        )
                        BaseApplication.updateActivityPlaylist()
                    }
                }
            } else if (itemId == R.id.menu_move_to_bottom) {
                // With fewer than two tracks, moving has no effect, so nothing is touched.
                if (totalItems > 1) {
                    viewModel.selectedTrack = PlaybackQueue.getCurrentTrack()
                    val list = viewModel.playlist.tracks.toMutableList()
                    val trackToMove = viewModel.getTrack(position.element)
                    if (!trackToMove.isEmptyUrl()) {
                        list.remove(trackToMove)
                        // The track is reinserted at index 0.
                        list.add(0, trackToMove)
                        ListUtils.copyInto(viewModel.playlist.tracks, list)
                        viewModel.updateItems(viewModel.playlist)
                        viewModel.refreshTitle()
                        viewModel.refreshList()
                    }
                }
            } else if (itemId == R.id.menu_move_to_top) {
                if (totalItems > 1) {
                    viewModel.selectedTrack = PlaybackQueue.getCurrentTrack()
                    val list2 = viewModel.playlist.tracks.toMutableList()
                    val trackToMove2 = viewModel.getTrack(position.element)
                    if (!trackToMove2.isEmptyUrl()) {
                        list2.remove(trackToMove2)
                        // After the remove the copy holds totalItems - 1 entries, so this index
                        // appends at the end. For example, with 5 tracks, 4 remain and the track
                        // is added at index 4.
                        list2.add(totalItems - 1, trackToMove2)
                        ListUtils.copyInto(viewModel.playlist.tracks, list2)
                        viewModel.updateItems(viewModel.playlist)
                        viewModel.refreshTitle()
                        viewModel.refreshList()
                    }
                }
            } else if (itemId == R.id.menu_show_lyrics) {
                viewModel.getMainActivity()?.let { a ->
                    MusicUtils.showLyricsWithDefaults(a, track, 4)
                }
            } else if (itemId == R.id.menu_more_meta_album_art) {
                TrackFormatter.showSection("cover_art")
            } else if (itemId == R.id.menu_more_meta_field) {
                TrackFormatter.showSection("fields")
            } else if (itemId == R.id.menu_more_meta_url_like) {
                viewModel.getMainActivity()?.let { a -> a.onMetaUrlLike() }
            } else if (itemId == R.id.menu_add_current_track_to_playlist) {
                viewModel.getMainActivity()?.let { a -> AppUtils2.addCurrentToPlaylist(a) }
            } else if (itemId == R.id.menu_add_current_track_to_ringtone) {
                activity.setRingtone(track)
            } else if (itemId == R.id.menu_btn_start_media_editor) {
                activity.openMediaEditor(track)
            } else if (itemId == R.id.menu_queue) {
                activity.showQueueDialog(track)
            } else if (itemId == R.id.menu_set_artist) {
                activity.applyTrackChange(track)
            } else if (itemId == R.id.menu_search_artist_cover) {
                activity.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = ArtistLinkHandler(activity, null, track)
                )
            } else if (itemId == R.id.menu_show_website) {
                // The first matching provider decides the message and the MainActionRunnable code
                // (3 to 7) run from the dialog.
                if (track.isSpreaker()) {
                    val msg = activity.getString(R.string.message_open_url)
                        .format("Spreaker")
                    DialogUtils.showMessageDialog(
                        activity, msg,
                        MainActionRunnable(track, activity, 3)
                    )
                } else if (track.isAudius()) {
                    val msg2 = activity.getString(R.string.message_open_url)
                        .format("Audius")
                    DialogUtils.showMessageDialog(
                        activity, msg2,
                        MainActionRunnable(activity, track, 4)
                    )
                } else if (track.isHearthis()) {
                    val msg3 = activity.getString(R.string.message_open_url)
                        .format("hearthis.at")
                    DialogUtils.showMessageDialog(
                        activity, msg3,
                        MainActionRunnable(track, activity, 5)
                    )
                } else if (track.isType30or40()) {
                    val msg4 = activity.getString(R.string.message_open_url)
                        .format("shoutcast.com and radio-browser.info")
                    DialogUtils.showMessageDialog(
                        activity, msg4,
                        MainActionRunnable(track, activity, 6)
                    )
                } else if (track.isJamendo()) {
                    val msg5 = activity.getString(R.string.message_open_url)
                        .format("jamendo.com")
                    DialogUtils.showMessageDialog(
                        activity, msg5,
                        MainActionRunnable(track, activity, 7)
                    )
                } else if (!track.isProvider216() && !track.isProvider217()
                    && !track.isProvider218()
                ) {
                    if (track.isYoutube()) {
                        val ytMsg = "YouTube: " + MediaTextUtils.buildDisplayTitle(track.title, "", track.artist)
                        DialogUtils.postToastMessage(activity, ytMsg)
                    } else if (track.isPodcast()) {
                        var msg6 = activity.getString(R.string.podcast)
                        if (!track.title.isBlank()) {
                            msg6 += " " + activity.getString(R.string.message_artist) + ": " + track.artist
                        }
                        if (!track.title.isBlank()) {
                            msg6 += " " + activity.getString(R.string.message_artist) + ": " + track.title
                        }
                        val podcastMsg = msg6 + " " + activity.getString(R.string.message_episode)
                        DialogUtils.showMessageDialog(
                            activity, podcastMsg,
                            PodcastNameCallback(f, activity, track)
                        )
                    } else {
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
                AppUtils2.expandPlayerSheet(track)
            } else if (itemId == R.id.menu_btn_delete_unavailable_track) {
                // Only tracks reported unavailable are deleted; otherwise the click does nothing.
                if (track.isUnavailable()) {
                    AppUtils.deleteMediaItem(activity, track)
                }
            } else if (itemId == R.id.menu_btn_fetch_details_online) {
                viewModel.getMainActivity()?.let { a ->
                    if (AppUtils.isContextAlive(a)) {
                        ArtworkLoader.load(
                            a, track, holder.artwork, holder.progress,
                            ActivityActionCallback(viewModel, 2)
                        )
                    }
                }
            }
        }
        // Always true: every click is consumed, including ids no branch handles.
        return true
    }
}
