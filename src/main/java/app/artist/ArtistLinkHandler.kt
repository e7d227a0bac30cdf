/*
 * Routes an artist tap to one provider-specific opener, testing the provider checks in order so
 * that the first match wins. Lookups run on Dispatchers.IO, and opening the UI is switched to
 * Dispatchers.Main, sometimes with the result carried between calls in a Ref holder. A track that
 * matches no check only collapses the sheet.
 */
package app.artist

import app.playback.SearchLauncher
import app.support.AppUtils
import app.ui.DialogUtils
import app.util2.AppHelpers
import androidx.lifecycle.lifecycleScope
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entry point for handling an artist link. Dispatches to the appropriate handler
 * based on the track's provider.
 */
suspend fun handleArtistLink(activity: MainActivity, artist: Track) {
    // Runs before any check, so the sheet collapses even when a branch returns early.
    activity.collapseSheet()

    if (artist.isYoutube()) {
        // The holder is shared: loadArtistArt stores the fetched handle in element, and
        // openArtistYoutube later casts it to String.
        val linkRef = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO) {
            loadArtistArt(linkRef, artist)
        }
        withContext(Dispatchers.Main) {
            openArtistYoutube(linkRef, artist, activity)
        }
    } else if (artist.isHearthis()) {
        val urlId = artist.urlId
        val match = Regex("https://.*?/(.*?)/").find(urlId)
        var artists = ""
        if (match?.groupValues != null) {
            artists = match!!.groupValues[1]
        }
        if (!artists.isBlank()) {
            SearchLauncher.openArtist(artists)
        } else {
            DialogUtils.postToastRunnable(activity, R.string.no, 1)
        }
        AppHelpers.logEventSimple("go_to_artist_hearthis")
    } else if (artist.isSpreaker()) {
        // Uses the global activity rather than the parameter, and returns silently, with no toast
        // or event, when it is null or no longer alive.
        val mainActivity = BaseApplication.mainActivity ?: return
        if (!AppUtils.isContextAlive(mainActivity)) return
        withContext(Dispatchers.IO) {
            openArtistSpreaker(mainActivity, artist)
        }
    } else if (artist.isPodcast()) {
        val mainActivity = BaseApplication.mainActivity ?: return
        if (!AppUtils.isContextAlive(mainActivity)) return
        withContext(Dispatchers.IO) {
            openArtistPodcast(mainActivity, artist)
        }
    } else if (artist.isJamendo()) {
        SearchLauncher.openTrack(activity.lifecycleScope, artist)
        AppHelpers.logEventSimple("go_to_artist_jamendo")
    } else if (artist.isType30or40() or artist.isPlaylistStream()) {
        val context = BaseApplication.mainActivity ?: return
        if (!AppUtils.isContextAlive(context)) return
        val channelRef = Ref.ObjectRef<Any?>()
        val query = context.getSearchQuery()
        // A blank query skips the lookup entirely, so channelRef is never filled.
        if (!query.isBlank()) {
            withContext(Dispatchers.IO) {
                openArtistSearch(context, query, activity, channelRef)
            }
        }
    }
}
