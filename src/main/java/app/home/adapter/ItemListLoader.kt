/*
 * Builds the image tiles for a playlist item holder. A fresh Playlist is passed to
 * PlaylistRefresher with a country-specific search term, and its tracks are read right after. The
 * catalog's default playlists come first, with titles resolved from string resources, followed by
 * those tracks. The merged list becomes image entries and gets up to two extra tiles, so that with
 * the final "more" tile the count is a multiple of three.
 */
package app.home.adapter

import app.support.AppConfig
import app.artist.Track
import app.main.handlers.AppContextHolder as AppContext
import app.playlist4.Playlist
import app.fetch.PlaylistRefresher
import app.playlist4.PlaylistHelper
import app.support.*
import app.ui.clicks.PlaylistItemViewHolder
import app.ui.lists.ChannelFragment
import com.at.BaseApplication
import com.at.R
import java.util.Collections

suspend fun PlaylistItemViewHolder.loadItems(): ArrayList<ImageEntry> {
    val playlistNi = Playlist()

    fragment.context?.let {
        val countryCode = LocaleUtils.formatCountry(LocaleUtils.country())
        val searchTerm = AppConfig.playlistUrlPrefix.value + countryCode
        PlaylistRefresher(playlistNi, it, searchTerm, "")
    }
    val initialTracks = playlistNi.tracks.toMutableList()

    val playlistItems = ArrayList<Track>()
    val defaultTracks = listOf(*GenreCatalog.playlists)
    // Default entries carry a string resource id for their title.
    for (track in defaultTracks) {
        val titleRes = track.id
        // -1 marks a default with no title resource; its existing title is kept.
        if (titleRes != -1L) {
            track.title = AppContext.context?.getString(titleRes.toInt()) ?: ""
        }
    }
    playlistItems.addAll(defaultTracks)
    playlistItems.addAll(initialTracks)

    if (playlistItems.size > 8) {
        Collections.swap(playlistItems, 8, 5)
        Collections.swap(playlistItems, 8, 6)
    }

    val combined = PlaylistHelper.toPlaylistItems(playlistItems)
    val size = combined.size
    // Padding by size modulo 3: 7 gets one tile here, then "more", making 9; 9 gets both tiles
    // plus "more", making 12; 8 gets only "more", making 9.
    if ((size + 2) % 3 == 0 || size % 3 == 0
    ) {
        combined.add(
            ImageEntry(
                2131887538,
                AppConfig.channelThumbnail(ChannelFragment.topVideoIds.random()),
                BaseApplication.mainActivity?.getString(R.string.Top) ?: "",
                "yt_common"
            )
        )
    }

    if (size % 3 == 0
    ) {
        combined.add(
            ImageEntry(
                2131887137,
                AppConfig.channelThumbnail(ChannelFragment.secondaryVideoIds.random()),
                BaseApplication.mainActivity?.getString(2131887543) ?: "",
                "yt_common"
            )
        )
    }

    // The "more" tile is always last, with -1 where the other tiles carry a string resource id.
    combined.add(
        ImageEntry(
            -1,
            AppConfig.channelThumbnail(ChannelFragment.moreVideoIds.random()),
            BaseApplication.mainActivity?.getString(R.string.more) ?: "", "more"))
    return combined
}
