/*
 * Holds the playback queue as process-wide state and routes play, pause, seek, stop and equalizer
 * requests to the running PlayerService. The position and offset live in Options, so currentTrack
 * and resolveCurrentTrack index the playlist with Options.playlistPosition. appendTracks,
 * insertTracksAfterCurrent, refresh and updateQueue all end in setPlaylist, which stores a copy
 * and notifies the service.
 */
package app.main.handlers

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.artist.isLocal
import app.events.PlaybackEvents
import app.playlist4.Playlist
import app.support.AppUtils
import app.tasks.TaskRunnable
import app.ui.lists.ActionRunnable
import app.util.UiAction
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService
import app.player.listeners.PlayerRunnable
import app.player.listeners.SeekLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PlaybackQueue {

    /**
     * Checked only by SetEqualizerBands, which returns at once while it is true.
     */
    var suppressed = false
    @JvmField var isPlaying = false
    var wasPlaying = false
    var lastTrackId = -1L
    var lastPositionMs = 0L
    var resumePending = false
    var lastSeekMs = 0L

    var playlist = Playlist()

    /** Playback has started, and the current track is still buffering. */
    var playbackStarted = false
    var isBuffering = false

    /**
     * Returns false and posts a UI action to the main handler when Wi-Fi-only is on and Wi-Fi is
     * not connected; otherwise it returns true with no side effect.
     */
    fun isNetworkAllowed(context: Context): Boolean {
        var allowNetwork = true
        if (Options.wifiOnly && !AppUtils.isWifiConnected(context)) {
            BaseApplication.mainHandler.post(
                ActionRunnable(
                    10,
                    context,
                    UiAction(15)
                )
            )
            allowNetwork = false
        }
        return allowNetwork
    }

    /** Whether the queue's current track is a file on the device. */
    @JvmStatic
    fun isCurrentTrackLocal(): Boolean = PlayerService.currentTrack().isLocal()

    /**
     * Only the first three bands are read, so bands needs at least three entries. The update is
     * dropped while suppressed, when the current track is neither YouTube nor in local storage, or
     * while the activity blocks equalizer updates.
     */
    fun SetEqualizerBands(bands: IntArray, preamp: Float, eqenabled: Boolean) {
        if (suppressed) return
        if (isCurrentTrackStreamable || isCurrentTrackRadio) {
            val activity = BaseApplication.mainActivity
            if (activity != null && AppUtils.isContextAlive(activity) && !activity.blockEqualizerUpdates) {
                val band1 = bands[0]
                val band2 = bands[1]
                val band3 = bands[2]
                val service = PlayerService.instance
                service?.runOnMainThread(
                    PlayerRunnable(service, band1, band2, band3, preamp, eqenabled)
                )
            }
        }
    }

    fun pause(showWidget: Boolean) {
        // resolveCurrentTrack can rewrite Options.playlistPosition, so even a pause that returns
        // here may move the stored position.
        if (resolveCurrentTrack().isEmptyUrl()) return
        resumePending = false
        val service = PlayerService.instance
        if (service != null) {
            PlayerService.resetStartState()
            if (showWidget || PlayerService.isCurrentPlayable()) {
                service.minimizeOverlay()
            }
        }
    }

    fun updateProgress() {
        val service = PlayerService.instance
        if (service != null) {
            PlayerService.mainHandler.post(PlayerRunnable(service, 13))
        }
    }

    /**
     * Reads without repairing: a position of -1 or past the end yields a blank Track and leaves
     * Options untouched.
     */
    @JvmStatic val currentTrack: Track
        get() {
            val tracks = playlist.tracks
            val position = Options.playlistPosition
            return if (position >= 0 && position < tracks.size) {
                tracks[position]
            } else Track()
        }

    /**
     * Unlike currentTrack, this fixes the stored position. With five tracks, -1 becomes 0 with the
     * offset reset, and 7 becomes 0; both return the first track. An empty queue returns a blank
     * Track.
     */
    fun resolveCurrentTrack(): Track {
        when {
            playlist.isEmpty() -> return Track()
            Options.playlistPosition == -1 -> {
                Options.positionMs = 0
                Options.playlistPosition = 0
            }
            Options.playlistPosition >= playlist.tracks.size -> {
                Options.playlistPosition = 0
                if (Options.playlistPosition >= playlist.tracks.size) return Track()
            }
        }
        return playlist.tracks[Options.playlistPosition]
    }

    fun playTrackAt(context: Context, position: Int) {
        // An unavailable current track skips the network check, so no Wi-Fi prompt is posted for
        // it; the position is stored even when no service is running to seek.
        if (currentTrack.isUnavailable() || isNetworkAllowed(context)) {
            Options.playlistPosition = position
            val service = PlayerService.instance
            service?.lifecycleScope?.launch(Dispatchers.Main) {
                SeekLambda(position).invoke()
            }
        }
    }

    fun stop() {
        PlayerService.instance?.runOnMainThread(TaskRunnable(27))
    }

    fun play(context: Context) {
        if (!isNetworkAllowed(context)) return
        PlaybackEvents.onPlayRequested()
        val service = PlayerService.instance
        service?.runOnMainThread(PlayerRunnable(service, 5))
    }

    val isCurrentTrackNotLocal: Boolean
        get() = currentTrack.isNotLocal()

    val isCurrentTrackRadio: Boolean
        get() = currentTrack.isInLocalStorage()

    val isCurrentTrackStreamable: Boolean
        get() = currentTrack.isYoutube()

    /**
     * The defaults read Options when called, so omitting them keeps the stored position and
     * offset; a playbackState of 1 also fires onPlayRequested.
     */
    fun setPlaylist(
        playlist: Playlist,
        playbackState: Int = 0,
        playlistPosition: Int = Options.playlistPosition,
        positionMs: Long = Options.positionMs
    ) {
        if (playbackState == 1) PlaybackEvents.onPlayRequested()
        Options.playlistPosition = playlistPosition
        Options.positionMs = positionMs
        val activity = BaseApplication.mainActivity
        if (activity != null && AppUtils.isContextAlive(activity)) {
            // The refresh gets the caller's playlist, not the copy made below, and runs only while
            // the main activity is alive.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                PlaylistTrackRefresh(activity, playlist).refresh()
            }
        }
        // The queue keeps its own copy of the playlist and its track list
        val copy = Playlist()
        copy.title = playlist.title
        copy.description = playlist.description
        copy.type = playlist.type
        copy.position = playlist.position
        copy.coverArt = playlist.coverArt
        copy.trackCount = playlist.trackCount
        copy.id = playlist.id
        copy.provider = playlist.provider
        copy.keyword = playlist.keyword
        copy.channelId = playlist.channelId
        copy.sortOrder = playlist.sortOrder
        copy.typeFilter = playlist.typeFilter
        copy.providerId = playlist.providerId
        copy.description = playlist.description
        // ArrayList copies the list but not the Track objects, which stay shared with the caller.
        copy.tracks = ArrayList(playlist.tracks)
        this.playlist = copy
        PlayerService.instance?.onPlayerStateChanged(playbackState)
    }

    val instance get() = this

    /** setPlaylist under the name the list sync calls; the queue keeps no [source] list type. */
    fun updateQueue(playlist: Playlist, playbackState: Int, source: Int) = setPlaylist(playlist, playbackState)

    /** The queue takes [playlist]'s new tracks when it plays that playlist. */
    fun refresh(playlist: Playlist) {
        if (playlist.id == this.playlist.id) setPlaylist(playlist)
    }

    fun appendTracks(newTracks: List<Track>?): Boolean {

        if (newTracks == null || newTracks.isEmpty()) return false
        val after = ArrayList(playlist.tracks)
        after.addAll(newTracks)
        db.z_2.p(playlist.tracks, after)
        // Passing the queue's own playlist recopies it through setPlaylist, keeping the stored
        // position and offset.
        setPlaylist(playlist)
        return true
    }

    fun insertTracksAfterCurrent(tracks: List<Track>): Boolean {
        if (playlist.isEmpty() || tracks.isEmpty()) return false
        val after = ArrayList(playlist.tracks)
        // With five tracks at position 2, inserting [a, b] puts them at 3 and 4 and moves the old
        // fourth track to index 5; a position of -1 inserts at the front.
        if (Options.playlistPosition < after.size) {
            after.addAll(Options.playlistPosition + 1, tracks)
        }
        db.z_2.p(playlist.tracks, after)
        setPlaylist(playlist)
        return true
    }
}
