/*
 * Builds a genre's horizontal feed. When the fragment has a context, PlaylistRefresher is created
 * on the IO dispatcher for a fresh Playlist. Six navigation tracks are then put in front of that
 * playlist's tracks. The list is stored in viewModel.horizontalItems, and the sections are built
 * on the main thread.
 */
package app.playback

import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.fetch.ArtworkUrls
import app.fetch.PlaylistRefresher
import app.main.handlers.AppContextHolder
import app.main.handlers.MusicUtils
import app.playlist4.Playlist
import app.playlist4.PlaylistHelper
import app.support.AppConfig
import app.support.AppUtils
import app.support.LocaleHelper
import app.ui.lists.ChannelFragment
import com.at.BaseApplication
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the genre playlist via PlaylistRefresher, then inserts the genre
 * navigation items in front of its tracks before building the sections.
 */
class GenreFeedLoader(private val viewModel: PlaylistAdapter, private val holder: RecyclerView.ViewHolder) {

    suspend fun load() {
        val genre = viewModel.playlist.keyword
        val youtubePlaylist = Playlist()
        val fragmentContext = viewModel.fragment.context

        if (fragmentContext != null) {
            val genreFeedUrl = AppConfig.buildGenreFeedUrl(genre)
            val fallbackUrl = PlaylistHelper.getFallbackUrl()
            withContext(Dispatchers.IO) {
                // This object is created on the IO dispatcher with the genre feed URL and a
                // fallback URL, and nothing else is done with it. Its tracks are read from
                // youtubePlaylist below.
                PlaylistRefresher(youtubePlaylist, fragmentContext, genreFeedUrl, fallbackUrl)
            }
        }

        val genreItems = youtubePlaylist.tracks

        val featuredItem = Track().apply {
            // With no app context the title is the empty string.
            title = AppContextHolder.context?.getString(R.string.featured_channels) ?: ""
            url = AppConfig.genreFeedUrl + "/g/j/" + genre
            coverArt = ArtworkUrls.cache.get(genre) ?: ""
        }
        // Each item is inserted at index 0, so later inserts end up first. The final order is
        // channelItem, trending, allSongs, channelsItem, jarFavItem, featuredItem, then the
        // fetched tracks.
        genreItems.add(0, featuredItem)

        val jarFavItem = Track().apply {
            title = AppContextHolder.context?.getString(R.string.jar_favourites) ?: ""
            url = AppConfig.genreFeedUrl + "/g/j/jar/" + genre
            coverArt = ArtworkUrls.labelCache.get(genre) ?: ""
        }
        genreItems.add(0, jarFavItem)

        val channelsItem = Track().apply {
            title = MusicUtils.formatDualString(R.string.popular_channels, genre)
            url = AppConfig.genreFeedUrl + "/cr/ge/" + genre
            imageUrl = AppConfig.genreFeedUrl + "/cr/ge/i/" + genre
        }
        genreItems.add(0, channelsItem)

        val allSongs = Track().apply {
            title = MusicUtils.formatDualString(R.string.all_songs, genre)
            urlId = ""

            // Prefix the localized genre name when the genre has one.
            val englishString = AppConfig.genreIdMap[genre]
            val allSongsBase = AppContextHolder.context?.getString(R.string.all_songs) ?: ""
            // For a genre found in genreIdMap, the search query is the genre's string resource,
            // then a space, then the "all songs" text. Any other genre gets the "all songs" text
            // alone.
            val allSongsService = englishString?.let {
                "${AppContextHolder.context?.getString(it)} $allSongsBase"
            } ?: allSongsBase

            tags = "all_songs"
            searchQuery = allSongsService
            // A cover is picked at random on every load, so it can differ between refreshes.
            imageUrl = ChannelFragment.allSongsCovers.random()
        }
        genreItems.add(0, allSongs)

        val trending = Track().apply {
            title = MusicUtils.formatDualString(R.string.trending, genre)
            urlId = ""
            // Falls back to "music" when the genre has no name or no live activity is available.
            val englishString = AppConfig.genreIdMap[genre]
            val trendingService = run {
                val activity = BaseApplication.mainActivity
                if (englishString == null || activity == null || !AppUtils.isContextAlive(activity)) {
                    "music"
                } else {
                    LocaleHelper.getEnglishResources(activity)?.getString(englishString) ?: "music"
                }
            }

            tags = "trending_songs_ht"
            description = trendingService
            userFilter = genre
            imageUrl = ChannelFragment.trendingCovers.random()
        }
        genreItems.add(0, trending)

        val channelItem = Track().apply {
            title = MusicUtils.formatDualString(R.string.songs_by, genre)
            url = AppConfig.buildGenreBaseUrl(genre)
            imageUrl = AppConfig.buildGenreIndexUrl(genre)
        }
        genreItems.add(0, channelItem)

        // This is a reference to youtubePlaylist.tracks with the six items added, not a copy.
        viewModel.horizontalItems = genreItems

        // horizontalItems is assigned before the switch to Main, so it is already set when
        // SectionsBuilder runs.
        withContext(Dispatchers.Main) {
            SectionsBuilder(viewModel, holder).build()
        }
    }
}
