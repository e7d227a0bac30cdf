/*
 * Turns search text, links, genres, charts, feeds and stored playlists into result pages inside
 * the main activity. Most entry points read BaseApplication.mainActivity and go on only when
 * AppUtils.isContextAlive accepts it. They then either build a page right away or launch a loader
 * task on Dispatchers.IO in the activity's lifecycleScope. Building a page means setting the title
 * and back arrow, calling createSearchPage, filling its adapterHolder and playlist, and calling
 * showPage. search picks its route from the visible fragment, the page's labelRes and the current
 * screen id. Shared state is searchActive, which search sets and showPage clears, plus lastQuery
 * and BaseApplication.listUrlFormat, which the genre and radio routes write before their tasks
 * start.
 */
package app.playback

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.dispatch2.ConfigHolder
import app.ads.AdHelper
import app.artist.Track
import app.defaults.DefaultsProvider
import app.fetch.PlaylistFetcher
import app.main.handlers.MainActivityCallback
import app.navigation.NavigationHelper
import app.playlist3.PlaylistsFragment
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import app.main.handlers.SearchHandler
import app.fetch.MediaParser
import app.provider.ProviderUrls
import app.stream.StreamResolver
import app.subtitles.CueParser
import app.support.AppUtils
import app.support.AppUtils2
import app.support.LocaleHelper
import app.support.StoragePermissions
import app.support.TimeUtils
import app.support.TextUtil
import app.support.AppConfig
import app.ui.DialogUtils
import app.ui.browse.BrowseViewModel
import app.ui.listeners.AppListFragment
import app.ui.lists.ChannelFragment
import app.ui.local.AdRequest2
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

object SearchLauncher {
    /**
     * Exposes the object itself as a static field so Java callers can reach it as an instance.
     */
    @JvmField val instance = this

    /** The feed's top chart (StringSupplier 25): the most popular tracks. */
    @JvmStatic
    fun openTopChart() = openGenreChart("", "popular", 39600000L, "")

    /** The feed's recent chart (StringSupplier 24): the newest tracks. */
    @JvmStatic
    fun openRecentChart() = openGenreChart("", "recent", 39600000L, "")


    // True while a toolbar search is running; cleared once a page is shown.
    @JvmField
    var searchActive = false

    // Middle part of the browse url used by the genre and radio searches.
    @JvmField
    val lazyTail: Lazy<Any?> = lazy(DefaultsProvider(5))

    // Search text as typed, before it is cleaned up.
    @JvmField
    var lastQuery: String = ""

    /**
     * The launch hands UrlSearchTask in as the coroutine block, so the task object itself is the
     * suspend body run on IO. Nothing happens when there is no main activity or the context check
     * fails.
     */
    @JvmStatic
    fun openUrlSearch(keyword: String, name: String, url: String) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                a.lifecycleScope.launch(Dispatchers.IO,
                    block = UrlSearchTask(a, keyword, name, url)
                )
            }
        }
    }

    /**
     * Defaults give no autoplay, a retention of -1, and a limit of 100. openPage receives
     * addToQueue before shuffle, the reverse of this signature's order, so keep that order when
     * editing either side.
     */
    @JvmStatic
    fun openYtPlaylist(
        ytPlaylistId: String,
        autoPlay: Boolean = false,
        playlistName: String = "",
        retentionMs: Long = -1L,
        limit: Int = 100,
        shuffle: Boolean = false,
        addToQueue: Boolean = false
    ) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                a.lifecycleScope.launch(Dispatchers.IO) { openPage(a, ytPlaylistId, limit, playlistName, retentionMs, autoPlay, addToQueue, shuffle) }
            }
        }
    }

    /**
     * The keyword is appended to the url URL-encoded.
     */
    fun searchOnProvider(keyword: String) {
        // Passes BaseApplication.mainActivity straight to openWebPage, without the context check
        // the other entry points use.
        DialogUtils.openWebPage(BaseApplication.mainActivity, ProviderUrls.searchUrl.value + TextUtil.urlEncodeKeyword(keyword), true)
    }

    @JvmStatic
    fun openKeywordSearch(keyword: String, playlistName: String) {
        // The page comes from AppConfig.keywordSearchUrl with the encoded keyword appended; no
        // in-app page is built.
        DialogUtils.openWebPage(BaseApplication.mainActivity, AppConfig.keywordSearchUrl.value + TextUtil.urlEncodeKeyword(keyword), true)
    }

    /**
     * Always goes to openKeywordSearch, which opens a web page with the keyword URL-encoded and appended.
     */
    fun openSearch(kw: String, fromQuery: Boolean, playlistName: String = kw, isFirstTimeLaunch: Boolean = false) {
        openKeywordSearch(kw, playlistName)
    }

    @JvmStatic
    fun showFragment(activity: MainActivity, page: TracksFragment, isRoot: Boolean) = showPage(activity, page, isRoot)

    @JvmStatic
    fun showPage(activity: MainActivity, page: TracksFragment, isRoot: Boolean) {
        // When getCurrentTabFragment returns null, show is skipped but searchActive is still
        // cleared.
        MainActivity.getCurrentTabFragment()?.show(page, isRoot)
        searchActive = false
    }

    /**
     * Reports whether a back step should be taken before a new search, as newSearch uses it.
     */
    @JvmStatic
    fun canGoBack(activity: MainActivity): Boolean {
        val fragment = activity.visibleChildFragment
        val isSearchPage = fragment is TracksFragment
        // Only a visible TracksFragment whose adapterHolder.canShowAds() is true can take the
        // depth route. Any other fragment falls through to searchActive.
        if (if (isSearchPage) (fragment as TracksFragment).adapterHolder.canShowAds() else false) {
            val tab = MainActivity.getCurrentTabFragment()
            // A missing tab counts as depth 0, so a root page with canShowAds true still falls
            // back to searchActive.
            if ((tab?.depth() ?: 0) > 0) {
                return true
            }
        }
        return searchActive
    }

    /**
     * openPlaylist routes type 17 here; the work runs in playlistIdResolveJob on IO.
     */
    @JvmStatic
    fun openPlaylistType17() {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                a.lifecycleScope.launch(Dispatchers.IO) { playlistIdResolveJob(a) }
            }
        }
    }

    /**
     * Finds the genre name whose id in AppConfig.genreIdMap equals titleRes, then opens a type 19
     * list fed by CueParser for that name.
     */
    @JvmStatic
    fun openGenre(titleRes: Int, retentionMs: Long) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                val genreIds: Map<String, Int> = AppConfig.genreIdMap
                val matching = LinkedHashMap<String, Int>()
                // A copy is collected so the first match in the map's iteration order can be
                // taken. LinkedHashMap keeps the order in which the matches were found.
                for (entry in genreIds.entries) {
                    if (entry.value == titleRes) {
                        matching[entry.key] = entry.value
                    }
                }
                val keys = matching.keys
                val name = if (keys.isEmpty()) "" else keys.iterator().next()
                // This return leaves openGenre itself, since let is inline. With no match, neither
                // the title nor the page is touched.
                if (name.isBlank()) return
                val title = a.getString(titleRes)

                a.setPageTitle(title)
                a.setToolbarBackEnabled(true)
                val b0 = a.createSearchPage()
                val ad = b0.adapterHolder
                ad.listType = 19
                val play = ad.playlist
                // When Options.sleepTimeAdditional holds exactly the compared value, retention
                // becomes 0 whatever was passed. Otherwise the argument is kept, including -1 from
                // the one-argument overload.
                play.retentionMs = if (Options.sleepTimeAdditional == 326907429) 0L else retentionMs
                play.keyword = name
                ad.playlistQueue = CueParser(a, name)
                showPage(a, b0, true)
            }
        }
    }

    @JvmStatic
    fun openGenre(titleRes: Int) {
        // -1 is passed as the retention, the same value openYtPlaylist uses as its default.
        openGenre(titleRes, -1L)
    }

    /**
     * Keywords that start with AppConfig.keywordUrlPattern are treated as share links and opened
     * as an artist. Any other text goes to sleepTimerTask on IO.
     */
    @JvmStatic
    fun openSearchLink(keyword: String) {
        val isShareLink = keyword.startsWith(AppConfig.keywordUrlPattern.value)
        if (isShareLink) {
            // The lazy groups take the host up to the first slash after the scheme, then capture
            // the next path segment up to its trailing slash. For a path segment abc followed by a
            // slash, groupValues[1] is abc. If no trailing slash follows the segment, there is no
            // match and openArtist receives "".
            val playlistIdGroups = Regex("https://.*?/(.*?)/").find(keyword)?.groupValues
            openArtist(if (playlistIdGroups != null) playlistIdGroups[1] else "")
        } else {
            BaseApplication.mainActivity?.let { a ->
                if (AppUtils.isContextAlive(a)) {
                    a.lifecycleScope.launch(Dispatchers.IO) { sleepTimerTask(a, keyword) }
                }
            }
        }
    }

    /**
     * Builds a type 17 page whose playlist keyword holds the url and whose queue source is the
     * given PlaylistActions. openArtist and openGenreChart both end here.
     */
    @JvmStatic
    fun openUrlPage(activity: MainActivity, title: String, url: String, retentionMs: Long, source: PlaylistActions) {
        activity.setPageTitle(title)
        activity.setToolbarBackEnabled(true)
        val b0 = activity.createSearchPage()
        val a0 = b0.adapterHolder
        a0.playlist.keyword = url
        a0.playlist.retentionMs = retentionMs
        a0.listType = 17
        a0.playlistQueue = source
        showPage(activity, b0, true)
    }

    @JvmStatic
    fun openArtist(name: String) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // The artist format gets the name and page "1". 39600000 ms is an 11-hour
                // retention.
                openUrlPage(a, name,
                    String.format(AppConfig.artistSearchFormat.value, name, 1.toString()),
                    39600000L, SearchHandler(a))
            }
        }
    }

    /**
     * The genre is matched after lowercasing in the default locale. One entry matches the
     * HTML-escaped "&amp;" form as it arrives.
     */
    @JvmStatic
    fun openGenreChart(genre: String, type: String, retentionMs: Long, genreCode: String) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // The lowercased genre picks one of three keyword kinds: "" for a blank genre, a
                // fixed short keyword, or a value prefixed with "Search ". Unlisted genres keep
                // their original case in the else branch, so "Blues" becomes "Search Blues".
                val keyword = when (genre.lowercase(Locale.getDefault())) {
                    "idm - intelligent dance music" -> "idm"
                    "edm - electronic dance music" -> "edm"
                    "rhythm &amp; blues" -> "rnb"
                    "soundtracks" -> "soundtrack"
                    "trap-hip-hop" -> "trap"
                    "singers/songwriters" -> "songwriter"
                    "dance music" -> "dance"
                    "reggae" -> "raggae"
                    "world music" -> "world"
                    "drum and bass" -> "drumandbass"
                    "electronic music" -> "electro"
                    "chill out" -> "chillout"
                    "reggaeton" -> "Search reggaeton"
                    "k-pop" -> "Search korean"
                    "lo-fi" -> "lofi"
                    "heavy metal" -> "heavymetal"
                    "live concerts" -> "festival"
                    "hip-hop" -> "hiphop"
                    "" -> ""
                    else -> "Search $genre"
                }
                val url: String
                if (!keyword.isBlank()) {
                    // Search-style keywords use the genre search format with the term plus a
                    // trailing dot, page 1, and Locale.US. For "Search Blues" the format receives
                    // "Blues.".
                    if (keyword.startsWith("Search ")) {
                        // replace removes every "Search " in the text, not only the leading one.
                        val term = keyword.replace("Search ", "")
                        url = String.format(Locale.US, AppConfig.genreSearchFormat.value, "$term.", 1)
                    } else {
                        // Mapped keywords get a chart over the last two years. For example
                        // "hip-hop" becomes "hiphop" and is formatted with page "1", the type, and
                        // the start and end dates.
                        val calendar = Calendar.getInstance()
                        calendar.time = Date()
                        calendar.add(Calendar.YEAR, -2)
                        val startTime = calendar.time
                        url = String.format(AppConfig.genreChartFormat.value,
                            "1", type, TimeUtils.formatDate(startTime), TimeUtils.formatDate(Date()), keyword)
                    }
                } else {
                    // A blank genre, as sent by openTopChart and openRecentChart, gets the
                    // popular-chart format over the last year with no keyword. Its type argument
                    // then decides whether the chart is "popular" or "recent".
                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    calendar.add(Calendar.YEAR, -1)
                    val startTime = calendar.time
                    url = String.format(AppConfig.popularChartFormat.value,
                        "1", type, TimeUtils.formatDate(startTime), TimeUtils.formatDate(Date()))
                }
                // The chart page opens with an empty title.
                openUrlPage(a, "", url, retentionMs, SearchHandler(a))
            }
        }
    }

    @JvmStatic
    fun openPlaylistType14() {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // openPlaylist routes type 14 here; DurationLoader.run does the work on IO.
                a.lifecycleScope.launch(Dispatchers.IO) { DurationLoader(a).run() }
            }
        }
    }

    @JvmStatic
    fun openTrack(scope: LifecycleCoroutineScope, track: Track) {
        // urlId is read before the activity check. The job runs in the caller's scope, so its
        // lifetime follows that scope rather than the activity's.
        val id = track.urlId
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                scope.launch(Dispatchers.IO) { TrackFetcher(a, id, track).run() }
            }
        }
    }

    @JvmStatic
    fun openLocalLibrary() {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a) && StoragePermissions.requestStoragePermission(a, DefaultsProvider(6), 6)) {
                // The back arrow is turned off before the lookup. If findScreenState returns null,
                // nothing is loaded but the arrow stays off.
                a.setToolbarBackEnabled(false)
                val s1 = ConfigHolder.navigator?.findScreenState(2131887195)
                s1?.load(MainActivity.createLocalPage(), false)
            }
        }
    }

    @JvmStatic
    fun searchRegionalKeyword() {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // The label joins the country display name and two string resources with single
                // spaces. It then goes through openSearch, which ends in the keyword web search.
                val genreTextLabel = LocaleHelper.getCountryDisplayName() +
                        " " +
                        a.getString(2131886210) +
                        " " +
                        a.getString(2131887537)
                val title = a.getString(2131887537)
                openSearch(genreTextLabel, false, title)
            }
        }
    }

    /**
     * Opens a stored playlist by id as a reorderable page that does not start playback.
     */
    @JvmStatic
    fun openPlaylistById(activity: MainActivity, id: Long, name: String) {
        activity.setPageTitle(name)
        activity.setToolbarBackEnabled(true)
        val b0 = activity.createSearchPage()
        val a0 = b0.adapterHolder
        a0.playlist.id = id
        a0.isReorderable = true
        a0.playRequested = false
        showPage(activity, b0, true)
    }

    @JvmStatic
    fun openPlaylist(playlist: Playlist, play: Boolean) {
        // Types 14, 16 and 17 go to their loaders, and the play flag is not passed to them. Any
        // other type is shown directly with this playlist object and the flag.
        when (playlist.type) {
            14 -> {
                openPlaylistType14()
            }
            16 -> {
                BaseApplication.mainActivity?.let { a ->
                    if (AppUtils.isContextAlive(a)) {
                        a.lifecycleScope.launch(Dispatchers.IO) { loadQueuePageTask(a) }
                    }
                }
            }
            17 -> {
                openPlaylistType17()
            }
            else -> {
                BaseApplication.mainActivity?.let { a ->
                    if (AppUtils.isContextAlive(a)) {
                        a.setPageTitle(playlist.displayTitle)
                        a.setToolbarBackEnabled(true)
                        val b0 = a.createSearchPage()
                        val a0 = b0.adapterHolder
                        a0.isReorderable = true
                        a0.playlist = playlist
                        a0.playRequested = play
                        showPage(a, b0, true)
                    }
                }
            }
        }
    }

    /**
     * Defaults give an 11-hour retention, no playback, no fallback url, and not paused.
     */
    @JvmStatic
    fun openUrlFeed(
        url: String,
        name: String,
        retentionMs: Long = 39600000L,
        play: Boolean = false,
        fallbackUrl: String = "",
        isPaused: Boolean = false
    ) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                a.setPageTitle(name)
                a.setToolbarBackEnabled(true)
                val b0 = a.createSearchPage()
                val a0 = b0.adapterHolder
                a0.playlist.keyword = url
                // The same retention override as openGenre applies here.
                a0.playlist.retentionMs = if (Options.sleepTimeAdditional == 326907429) 0L else retentionMs
                a0.listType = 16
                a0.playRequested = play
                // StreamResolver receives both the url and the fallback, so one feed path can back
                // up the other.
                a0.playlistQueue = StreamResolver(a, url, fallbackUrl)
                a0.isPaused = isPaused
                showPage(a, b0, true)
            }
        }
    }

    @JvmStatic
    fun searchDownloads(activity: MainActivity, keyword: String, isFirstTimeLaunch: Boolean, isUserSearch: Boolean, mode: Int) {
        // The ad check runs before the load starts. mode is 140 or 141 when called from search.
        AdHelper.maybeShowAdForScreen(activity, "search_dl")
        // SongListLoader gets the arguments in the order keyword, mode, isUserSearch,
        // isFirstTimeLaunch, which differs from this method's order.
        activity.lifecycleScope.launch(Dispatchers.IO) { SongListLoader(activity, keyword, mode, isUserSearch, isFirstTimeLaunch).load() }
    }

    @JvmStatic
    fun openKeywordPage(keyword: String, title: String) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // KeywordPageTask is the coroutine block itself, as in openUrlSearch.
                a.lifecycleScope.launch(Dispatchers.IO,
                    block = KeywordPageTask(a, keyword, title)
                )
            }
        }
    }

    @JvmStatic
    fun openKeywordList(keyword: String, title: String) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // KeywordListTask runs as the block on IO.
                a.lifecycleScope.launch(Dispatchers.IO,
                    block = KeywordListTask(a, keyword, title)
                )
            }
        }
    }

    /**
     * Builds a type 190 local result page at once on the calling thread, with no loader task.
     */
    @JvmStatic
    fun searchLocal(activity: MainActivity, keyword: String) {
        AdHelper.maybeShowAdForScreen(activity, "search_local")
        activity.setPageTitle("")
        activity.setToolbarBackEnabled(true)
        val request = activity.createSearchPage()
        val holder = request.adapterHolder
        val playlist = holder.playlist
        playlist.type = 190
        playlist.keyword = keyword
        // continuation is set to "end" before the page is shown.
        playlist.continuation = "end"
        holder.playlistQueue = MainActivityCallback(activity)
        holder.nativeAdsAllowed = true
        holder.isPaused = true
        holder.isRenaming = true
        val tab = MainActivity.getCurrentTabFragment()
        // The page becomes a root only when the tab depth is at most 1. If there is no tab,
        // nothing is shown and, unlike showPage, searchActive is left as it was.
        tab?.show(request, tab.depth() <= 1)
    }

    /**
     * lazyTail is evaluated once and cast to String. A null or non-String value throws here.
     * listUrlFormat and the genre history are updated before the page task starts.
     */
    @JvmStatic
    fun openGenreStations(genreCode: String, genreName: String) {
        BaseApplication.listUrlFormat = (AppConfig.genreUrlPrefix.value as String) +
                (lazyTail.value as String) +
                AppConfig.genreUrlSuffix.value
        // The mapped name is what the task receives; genreCode only goes to the stored genre list.
        val mapped = MediaParser.mapGenreKeyword(genreName)
        TextUtil.addGenre(genreCode)
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                a.lifecycleScope.launch(Dispatchers.IO) { LoadTitledPageTask(a, mapped).invoke() }
            }
        }
    }

    @JvmStatic
    fun searchRadio(activity: MainActivity, keyword: String, isFirstTimeLaunch: Boolean, retentionMs: Long, mode: Int) {
        // mode is 120 or 121 from search. retentionMs is 86400000 for the genre route and 0 for
        // the radio route.
        AdHelper.maybeShowAdForScreen(activity, "search_radio")
        activity.lifecycleScope.launch(Dispatchers.IO) { LoadAndShowPageTask(activity, keyword, mode, retentionMs, isFirstTimeLaunch).invoke() }
    }

    @JvmStatic
    fun openPrimaryFeed() {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // The feed path is the primary path, a slash, and the region code. The fallback is
                // the same path ending in "/pc". 7200000 ms is a 2-hour retention.
                val feed = AppConfig.feedPath() +
                        "/" +
                        LocaleHelper.getRegionCode()
                val title = a.getString(2131887537)
                openUrlFeed(feed, title, 7200000L, false, AppConfig.feedPath() + "/pc")
            }
        }
    }

    @JvmStatic
    fun openSecondaryFeed() {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // Same shape as openPrimaryFeed, built on the charts path with an 11-hour
                // retention.
                val feed = AppConfig.chartsPath() +
                        "/" +
                        LocaleHelper.getRegionCode()
                val title = a.getString(2131887543)
                openUrlFeed(feed, title, 39600000L, false, AppConfig.chartsPath() + "/pc")
            }
        }
    }

    @JvmStatic
    fun openProviderPage(providerId: String, title: String) {
        BaseApplication.mainActivity?.let { a ->
            if (AppUtils.isContextAlive(a)) {
                // ProviderPageTask runs as the coroutine block on IO.
                a.lifecycleScope.launch(Dispatchers.IO,
                    block = ProviderPageTask(a, providerId, title)
                )
            }
        }
    }

    fun search(activity: MainActivity, q: String) {
        // The overlay flag, searchActive and the ad check all run before the blank check. So a
        // blank query still marks a search as active and may show an ad, but opens nothing.
        if (q == AppConfig.searchQueryDefault.value) AppUtils2.isOverlayShown = true
        searchActive = true
        AdHelper.maybeShowAdForScreen(activity, "search_yt")
        if (q.isBlank()) return
        lastQuery = q
        // Carriage returns are stripped. currentQuery is stored before lowercasing, so it keeps
        // the typed case while routing uses the lowercased text.
        var query = q.replace("\r".toRegex(), "")
        BaseApplication.currentQuery = query
        query = query.lowercase(Locale.getDefault())
        activity.invalidateOptionsMenu()
        // If there is no stored search page, adapterHolder is null and every labelRes test below
        // is false.
        val var14 = activity.searchPageRef?.get() as TracksFragment?
        val adapterHolder = var14?.adapterHolder
        val currentFragment = activity.visibleChildFragment
        val isYouTubeFragment = currentFragment is TracksFragment
        val canShowAds = if (isYouTubeFragment) (currentFragment as TracksFragment).adapterHolder.canShowAds() else false

        // Label tests below require canShowAds to be true, and screen-id tests require it to be
        // false. Fragment-type tests apply either way.
        val isFirstTimeLaunch = !canShowAds

        // The screen ids below are string resource ids of the tab screens.
        val shouldOpenDownloadSearch1 = isYouTubeFragment && adapterHolder?.labelRes == 0 && canShowAds
        val shouldOpenDownloadSearch2 = currentFragment is ChannelFragment

        val shouldOpenDownloadSearch3 = currentFragment is PlaylistsFragment
        val shouldOpenDownloadSearch4 = isYouTubeFragment &&
                ConfigHolder.currentScreenId() == 2131886205 && !canShowAds
        val shouldOpenDownloadSearch5 = isYouTubeFragment &&
                ConfigHolder.currentScreenId() == 2131887269 && !canShowAds

        // A visible ChannelFragment or PlaylistsFragment, or a result page with labelRes 0, sends
        // the query to the download search in mode 140.
        if (shouldOpenDownloadSearch1 || shouldOpenDownloadSearch2 || shouldOpenDownloadSearch3 ||
            shouldOpenDownloadSearch4 || shouldOpenDownloadSearch5) {
            searchDownloads(activity, query, isFirstTimeLaunch, true, 140)
        } else {
            val shouldOpenLocalSearch1 = isYouTubeFragment && adapterHolder?.labelRes == 1 && canShowAds
            val shouldOpenLocalSearch2 = currentFragment is AppListFragment
            val shouldOpenLocalSearch3 = isYouTubeFragment && ConfigHolder.currentScreenId() == 2131886399 && !canShowAds

            if (shouldOpenLocalSearch1 || shouldOpenLocalSearch2 || shouldOpenLocalSearch3) {
                // Gives the same call as the first group, with mode 140.
                searchDownloads(activity, query, isFirstTimeLaunch, true, 140)
            } else {
                val shouldOpenSearchText1 = isYouTubeFragment && adapterHolder?.labelRes == 6 && canShowAds
                val shouldOpenSearchText2 = currentFragment is AdRequest2
                val shouldOpenSearchText3 = isYouTubeFragment && ConfigHolder.currentScreenId() == 2131887195 && !canShowAds

                // Only this route uses searchLocal. The others launch tasks or open web pages.
                if (shouldOpenSearchText1 || shouldOpenSearchText2 || shouldOpenSearchText3) {
                    searchLocal(activity, query)
                } else {
                    val shouldOpenSearchKeyword = isYouTubeFragment && adapterHolder?.labelRes == 2 && canShowAds
                    if (shouldOpenSearchKeyword) {
                        openSearch(query, true, "", isFirstTimeLaunch)
                    } else {
                        val shouldOpenPlaylistPage = isYouTubeFragment && adapterHolder?.labelRes == 3 && canShowAds
                        // labelRes 3 leaves the app for the provider's web search.
                        if (shouldOpenPlaylistPage) {
                            searchOnProvider(query)
                        } else {
                            val shouldOpenGenrePopup1 = isYouTubeFragment && adapterHolder?.labelRes == 4 && canShowAds
                            val shouldOpenGenrePopup2 = currentFragment is BrowseViewModel
                            val shouldOpenGenrePopup3 = isYouTubeFragment && ConfigHolder.currentScreenId() == 2131887300 && !canShowAds

                            if (shouldOpenGenrePopup1 || shouldOpenGenrePopup2 || shouldOpenGenrePopup3) {
                                // listUrlFormat must be set before searchRadio launches its task. The
                                // genre route uses the genre prefix and suffix with a 24-hour
                                // retention (86400000 ms).
                                BaseApplication.listUrlFormat = (AppConfig.genreUrlPrefix.value as String) +
                                        (lazyTail.value as String) +
                                        AppConfig.genreUrlSuffix.value
                                searchRadio(activity, query, isFirstTimeLaunch, 86400000L, 120)
                            } else {
                                val shouldOpenRadioPage = isYouTubeFragment && adapterHolder?.labelRes == 5 && canShowAds
                                if (shouldOpenRadioPage) {
                                    // The radio route joins the radio prefix and suffix around the
                                    // same lazyTail, then searches with retention 0 and mode 121.
                                    val radioId = AppConfig.radioUrlPrefix.value +
                                            (lazyTail.value as String) +
                                            AppConfig.radioUrlSuffix.value
                                    BaseApplication.listUrlFormat = radioId
                                    searchRadio(activity, query, isFirstTimeLaunch, 0L, 121)
                                } else {
                                    val shouldOpenSavePopup1 = isYouTubeFragment && adapterHolder?.labelRes == 7 && canShowAds
                                    // labelRes 7 uses mode 141. Any label or fragment not matched
                                    // above opens no page, but the steps below still run.
                                    if (shouldOpenSavePopup1) {
                                        searchDownloads(activity, query, isFirstTimeLaunch, true, 141)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The toolbar shows the raw text as typed, not the lowercased query.
        activity.toolbar?.title = q

        // resolveUrl runs after every non-blank query, whichever route was taken. It receives the
        // lowercased query wrapped in a Ref.ObjectRef.
        activity.lifecycleScope.launch(Dispatchers.IO) { resolveUrl(activity, Ref.ObjectRef<String?>().also { it.element = query }) }
    }

    /**
     * The fetch runs in the caller's coroutine context. Only the page step switches to Main.
     */
    suspend fun loadAndShowPlaylist(
        activity: MainActivity,
        playlistUrl: String,
        title: String,
        name: String,
        description: String,
        play: Boolean
    ) {
        val playlist = PlaylistFetcher.fetch(activity, playlistUrl)
        // The fetched playlist is marked type 103 and given the description before it is shown.
        playlist.type = 103
        playlist.description = description
        // name and title are passed in that order, the reverse of this method's parameters.
        withContext(Dispatchers.Main) { ApplyTitleAndPageTask(activity, name, title, playlist, playlistUrl, play).invoke() }
    }

    /**
     * Resets navigation so the text runs as a fresh search from the screen id that search checks
     * in its fourth download condition.
     */
    fun newSearch(activity: MainActivity, text: String) {
        activity.prepareSearch()
        ConfigHolder.setCurrentScreen(2131886205)
        // The back step happens before labelRes is reset, so canGoBack still sees the old page
        // state.
        if (canGoBack(activity)) {
            NavigationHelper.goBack(activity)
        }
        val page = activity.searchPageRef?.get() as TracksFragment?
        val holder = page?.adapterHolder
        if (holder != null) {
            // labelRes 0 makes search take the first download route when canShowAds is true.
            holder.labelRes = 0
        }
        search(activity, text)
    }
}
