package app.playback

import app.artist.Track
import app.database.ops.SortedTrackLoader
import app.main.handlers.MusicUtils
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import app.support.AppConfig
import com.at.MainActivity
import com.at.components.options.Options
import database.CopyToCacheTask
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.OptionsStore

// ---------------------------------------------------------------------------
// Lambda body — resolves queue, plays track, updates UI and tracking
// ---------------------------------------------------------------------------
internal suspend fun playTrackTask(
    position: Int,
    holder: TracksFragment? = null,
    track: Track? = null,
    activity: MainActivity? = null
) {
    val adapter = holder!!.adapterHolder
    // Ads mode returns before any Options field is changed or saved.
    if (adapter.showAds) {
        return
    }

    // A copy, so reassigning tracks below leaves the adapter's list alone until setTracks.
    var tracks = ArrayList<Track>(adapter.playlist.tracks)
    var trackPosition = position

    if (adapter.listType != 8) {
        // Playing from a list like playlists
        Options.playlistId = adapter.playlist.id
        Options.positionMs = 0

        // Set the truth from the index that the user tapped on list
        Options.playlistPosition = trackPosition
    } else {
        // Playing from a queue
        Options.playlistId = -1L
        // get the truth from the currently playing track's bookmark
        val bookmarkPlaylistId = track!!.bookmarkPlaylistId
        val positionMs = track.bookmarkPositionMs

        // Check if the playlist is just a single transient track
        if (bookmarkPlaylistId == -1L) {
            tracks = ArrayList<Track>()
            tracks.add(track)
            trackPosition = 0
        } else {
            // Find the track within the list
            val sourcePlaylist = Playlist(bookmarkPlaylistId)
            // sourcePlaylist.tracks is read only after this IO step completes.
            withContext(IoDispatcher, CopyToCacheTask(SortedTrackLoader(activity!!, sourcePlaylist), activity))
            tracks = sourcePlaylist.tracks
            val trackId = track!!.urlId
            var currentPosition = 0
            var found = false
            for (entry in tracks) {
                currentPosition++
                if (entry.urlId == trackId) {
                    found = true
                    break
                }
            }
            // The counter stops one past the match, e.g. a third-entry match gives 2. With no
            // match, or an empty list, the position is -1.
            trackPosition = if (found) currentPosition - 1 else -1
        }

        Options.playlistId = bookmarkPlaylistId
        Options.positionMs = positionMs
        Options.playlistPosition = trackPosition
    }

    // For list type 7 the open queue jumps to the position; other types replace the adapter's
    // tracks and reopen the playlist.
    if (adapter.listType == 7) {
        PlaybackQueue.playTrackAt(activity!!, Options.playlistPosition)
    } else {
        Options.autoPlay = false
        adapter.playlist.tracks = tracks

        // Opens at the position and offset from Options, which the queue branch took from the
        // bookmark.
        PlaybackQueue.setPlaylist(adapter.playlist, 1, Options.playlistPosition, Options.positionMs)

        withContext(Dispatchers.Main) {
            applyCurrentPlaylistTask(holder, activity)
        }
    }

    // Options are saved on every path that gets past the ads check.
    OptionsStore.writeOptionsFile(activity)

    // Skips progress and impression for an empty list or an out-of-range position such as -1.
    if (tracks.isNotEmpty() && trackPosition >= 0 && trackPosition < tracks.size) {
        PlaybackQueue.updateProgress()

        val searchTemplate = AppConfig.getSearchUrl()
        val listType = adapter.listType.toString() + "_"
        val keyword = adapter.playlist.keyword

        // The search template plus its slash is stripped from the keyword, with the list type and
        // an underscore in front.
        val completeUrl = listType + keyword.replace(searchTemplate + "/", "", false)
        activity!!.searchTitle
        val trackUrl = completeUrl
        MusicUtils.trackImpression(trackUrl, track!!)
    }
}
