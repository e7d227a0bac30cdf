package app.home

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.media3.common.Player
import androidx.core.view.allViews
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fetch.SearchPageDownloader
import app.fetch.loadPodcastFeed
import app.playback.PlayerViewHolder
import app.playback.SearchLauncher
import app.playback.TracksFragment
import app.main.handlers.PlaybackQueue
import app.playback.downloadList
import app.playback.fetchText
import app.playlist4.Playlist
import app.support.ImageEntry
import app.ui.lists.ChannelFragment
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.player.PlayerService
import com.at.player.idleUntil
import com.at.player.startPlayerService
import com.at.player.wavTrack
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import database.AtDatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress

/** The online jobs: the home screen, catalogue search and pages, radio station lists, podcast feeds and artist pages. */
@RunWith(RobolectricTestRunner::class)
class OnlineTest {
	private lateinit var activity: MainActivity
	private val servers = ArrayList<HttpServer>()

	@Before
	fun start() {
		AtDatabaseHelper.INSTANCE = null
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
	}

	@After
	fun stop() {
		servers.forEach { it.stop(0) }
	}

	/** The device gets an internet connection (Wi-Fi), as the run host's "online" gives it. */
	private fun goOnline() {
		val manager = activity.getSystemService(ConnectivityManager::class.java)
		val caps = ShadowNetworkCapabilities.newInstance()
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
		shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
		shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
	}

	/** A local server that answers [path] with [body]; its address. */
	private fun serve(path: String, body: String): String = serve(path, body.toByteArray())

	private fun serve(path: String, bytes: ByteArray): String {
		val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
		s.createContext(path) { ex ->
			ex.sendResponseHeaders(200, bytes.size.toLong())
			ex.responseBody.use { it.write(bytes) }
		}
		s.start()
		servers += s
		return "http://127.0.0.1:${s.address.port}$path"
	}

	private fun homeList(): RecyclerView {
		val list = activity.findViewById<RecyclerView>(R.id.home_list)
		idleUntil(5000) { (list.adapter?.itemCount ?: 0) > 2 }
		list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
		return list
	}

	/** The track list page that the home header's chart button opens (offline, it stays empty). */
	private fun openChartPage(): TracksFragment {
		homeList()
		activity.findViewById<View>(R.id.search_button).performClick()
		idleUntil(3000) { activity.visibleChildFragment is TracksFragment }
		return activity.visibleChildFragment as TracksFragment
	}

	@Test
	fun homeScreenShowsHeaderAndPlaylistTilesWhoseButtonsOpenTheirPages() {
		val list = homeList()
		val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
			.filterIsInstance<ChannelFragment>().first()
		val tiles = home.tiles.map { it as ImageEntry }
		// The default playlists, padded so that the last row of three ends with the "More" tile.
		assertEquals("More", tiles.last().title)
		assertEquals(0, tiles.size % 3)
		assertTrue(list.findViewById<View>(R.id.home_menu_label) is TextView)

		// "More" shows the genres tab.
		val tabs = activity.findViewById<TabLayout>(R.id.tabs)
		val more = (0 until list.childCount).map { list.getChildAt(it) }
			.first { it.findViewById<TextView>(R.id.home_menu_label)?.text == "More" }
		more.performClick()
		idleUntil(1000) { false }
		assertEquals(MainActivity.TABS.indexOf(R.string.languages), tabs.selectedTabPosition)

		// The header's chart button opens the regional chart page, titled in the toolbar.
		tabs.getTabAt(0)!!.select()
		idleUntil(1000) { false }
		openChartPage()
		assertEquals("Top songs", activity.searchTitle)
	}

	@Test
	fun radioStationListsAreReadFromTheDirectoryXmlAndJsonLists() {
		val page = openChartPage()
		goOnline()
		// A station page's list: the session's address format takes the page number, the keyword follows.
		BaseApplication.listUrlFormat = serve("/stations", "") + "?page=%d&genre="
		servers.last().removeContext("/stations")
		servers.last().createContext("/stations") { ex ->
			val xml = if (ex.requestURI.query == "page=2&genre=jazz")
				"""<stationlist><station name="Jazz FM" genre="Jazz" id="17" logo=""/><station name="Blue Note" genre="Jazz" id="18" logo="http://l/b.png"/></stationlist>"""
			else "<stationlist/>"
			ex.sendResponseHeaders(200, xml.length.toLong())
			ex.responseBody.use { it.write(xml.toByteArray()) }
		}
		val stations = runBlocking(Dispatchers.IO) { downloadList(2, "jazz", page.adapterHolder) }.map { it as app.artist.Track }
		assertEquals(listOf("Jazz FM", "Blue Note"), stations.map { it.title })
		assertEquals(listOf("no_art", "http://l/b.png"), stations.map { it.coverArt })
		assertEquals(30, stations[0].provider)

		// The JSON directory: stations with a stream address, most voted first; one without is left out.
		val json = """[{"name":"Low","url_resolved":"http://s/low","votes":"3"},
			{"name":"High","url_resolved":"http://s/high","votes":"40","favicon":"http://s/h.png"},
			{"name":"Mute","url_resolved":"","votes":"99"}]"""
		val url = serve("/json", json)
		val listed = runBlocking(Dispatchers.IO) { fetchText(url, page.adapterHolder) }
		assertEquals(listOf("High", "Low"), listed.map { it.title })
		assertEquals(40, listed[0].provider)
	}

	@Test
	fun aPodcastFeedAtTheUsersAddressListsItsEpisodesAndATappedEpisodePlays() {
		val service = startPlayerService()
		ShadowSettings.setCanDrawOverlays(true)
		val audio = serve("/2.wav", File(wavTrack("2.wav", 2000).urlId).readBytes())
		val podcast = Playlist(keyword = serve("/feed.xml", """<?xml version="1.0"?>
			<rss><channel><title>Deep Talks</title><description>Talks</description><author>Ann</author>
			<item><title>Second</title><enclosure url="$audio"/><pubDate>Tue, 02 Jan 2024 10:00:00 +0000</pubDate></item>
			<item><title>First</title><description>see http://p/1.mp3 here</description></item>
			</channel></rss>"""))
		// Offline, nothing is read.
		runBlocking(Dispatchers.IO) { loadPodcastFeed(podcast) }
		assertTrue(podcast.tracks.isEmpty())

		goOnline()
		runBlocking(Dispatchers.IO) { loadPodcastFeed(podcast) }
		assertEquals("Deep Talks", podcast.title)
		assertEquals(21, podcast.type)
		assertEquals(listOf("Second", "First"), podcast.tracks.map { it.title })

		// The episodes open as a list; a tapped episode plays from the feed's server.
		SearchLauncher.openPlaylist(podcast, false)
		var list: RecyclerView? = null
		idleUntil(5000) { list = activity.visibleChildFragment?.view?.findViewById(R.id.p_v); (list?.childCount ?: 0) > 0 }
		assertEquals("Deep Talks", activity.searchTitle)
		val player = PlayerService.playbackController!!.player
		val played = ArrayList<String>()
		player.addListener(object : Player.Listener {
			override fun onPlaybackStateChanged(state: Int) {
				if (state == Player.STATE_READY) played += "${PlaybackQueue.currentTrack.title} ${player.currentMediaItem!!.localConfiguration!!.uri}"
			}
		})
		(0 until list!!.childCount).mapNotNull { list!!.getChildViewHolder(list!!.getChildAt(it)) as? PlayerViewHolder }
			.single { it.trackView.text.toString() == "Second" }.itemView.performClick()
		idleUntil { played.isNotEmpty() }
		assertEquals("Second $audio", played.firstOrNull())
		service.onDestroy()
	}

	@Test
	fun catalogueSearchReadsArtistsTracksAndAlbumsFromTheSearchPage() {
		goOnline()
		// The search page's address format is hidden (blank): the query part alone is requested.
		val url = serve("/search", """<data>
			<artist><id>5</id><name>Ann</name><rating>1200</rating></artist>
			<track><id>9</id><name>Song</name><duration>125</duration><artist_name>Ann</artist_name><artist_id>5</artist_id></track>
			<album><id>3</id><name>Record</name><artist_name>Ann</artist_name></album></data>""")
		val result = runBlocking { SearchPageDownloader(1, url).download() }
		assertEquals(listOf("JAR_5", "JAT_9", "JAL_3"), result.tracks.map { it.urlId })
		assertEquals("Song", result.tracks[1].title)
	}

	@Test
	fun aGenrePageIsTitledAndItsFeedRowOpensTheGenresSections() {
		val tabs = activity.findViewById<TabLayout>(R.id.tabs)
		tabs.getTabAt(MainActivity.TABS.indexOf(R.string.languages))!!.view.performClick()
		idleUntil(2000) { false }
		val genres = activity.supportFragmentManager.fragments.filterIsInstance<app.ui.listeners.AppListFragment>()
			.single().requireView().findViewById<RecyclerView>(R.id.listView)
		genres.measure(1080, 4000); genres.layout(0, 0, 1080, 4000)
		// A genre whose code is not hidden (the page opens by its code).
		val name = app.support.GenreCatalog.all().map { it.genreId }
			.first { id -> app.support.AppConfig.genreIdMap.any { it.key.isNotBlank() && it.value == id } }.let { activity.getString(it) }
		val genre = genres.allViews.first { it is TextView && it.id == R.id.genre_label && it.text == name }.parent as View
		genre.performClick()
		idleUntil(3000) { activity.visibleChildFragment is TracksFragment }
		assertEquals(name, activity.searchTitle)

		// The page's first row is the genre's feed: offline, its six sections alone.
		val page = activity.visibleChildFragment as TracksFragment
		val rows = page.recyclerView!!
		lateinit var feed: RecyclerView
		idleUntil(5000) {
			rows.measure(1080, 4000); rows.layout(0, 0, 1080, 4000)
			feed = rows.getChildAt(0)?.findViewById(R.id.genre_section_list) ?: return@idleUntil false
			(feed.adapter?.itemCount ?: 0) > 0
		}
		assertEquals(6, feed.adapter!!.itemCount)
		feed.measure(4000, 1000); feed.layout(0, 0, 4000, 1000)
		val songs = feed.getChildAt(0)
		val songsTitle = songs.findViewById<TextView>(R.id.home_menu_label).text.toString()
		assertTrue(songsTitle.endsWith(name))
		// "Songs" opens the genre's own feed page, titled with it.
		songs.performClick()
		idleUntil(3000) { activity.searchTitle == songsTitle }
		assertEquals(songsTitle, activity.searchTitle)
	}

	@Test
	fun theHomeSliderShowsTheStoredTopTracksAndTurns() {
		// The top tracks as the feed stored them (offline, nothing newer is fetched).
		val db = AtDatabaseHelper.helperFactory.create(activity).writableDatabase
		val channel = app.support.AppUtils.encodeSecret(app.playlist4.PlaylistHelper.getTopTracksUrl().toByteArray())
		val top = db.insert("playlist", null, android.content.ContentValues().apply { put("name", "top"); put("channel_id", channel) })
		listOf("a1" to "One", "b2" to "Two").forEachIndexed { i, (id, title) ->
			val track = db.insert("track", null, android.content.ContentValues().apply { put("file_name", id); put("artist", "Ann"); put("title", title) })
			db.insert("playlist_track", null, android.content.ContentValues().apply { put("playlist_id", top); put("track_id", track); put("position", i) })
		}
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		val list = homeList()
		val slider = list.findViewById<com.at.components.slider.SliderView>(R.id.sliderView)
		idleUntil(3000) { slider.adapter.itemCount == 2 }
		assertEquals(setOf("Ann One", "Ann Two"), slider.adapter.items.map { it[1] }.toSet())
		// Ten seconds on, the slider turns to the next slide.
		idleUntil(10500) { false }
		assertEquals(1, slider.viewPager.currentItem)
	}

	/** The rows of the shown track list, once it has some. */
	private fun shownRows(): List<PlayerViewHolder> {
		var list: RecyclerView? = null
		idleUntil(5000) { list = activity.visibleChildFragment?.view?.findViewById(R.id.p_v); (list?.childCount ?: 0) > 1 }
		list!!.measure(1080, 4000); list!!.layout(0, 0, 1080, 4000)
		return (0 until list!!.childCount).mapNotNull { list!!.getChildViewHolder(list!!.getChildAt(it)) as? PlayerViewHolder }
	}

	@Test
	fun theStoredRegionalFeedsPlaylistTileOpensThePlaylistPageAndTheChartsTileTheChartsFeed() {
		// The region's feed as the catalogue stored it (offline, nothing newer is fetched): one playlist.
		val db = AtDatabaseHelper.helperFactory.create(activity).writableDatabase
		val token = app.support.AppConfig.playlistUrlPrefix.value + app.support.LocaleUtils.formatCountry(app.support.LocaleUtils.country())
		val feed = db.insert("playlist", null, android.content.ContentValues().apply {
			put("name", "feed"); put("channel_id", app.support.AppUtils.encodeSecret(token.toByteArray())); put("modified_date", System.currentTimeMillis()) })
		val hits = db.insert("track", null, android.content.ContentValues().apply { put("file_name", "PLabcdefghijk"); put("title", "Hits") })
		db.insert("playlist_track", null, android.content.ContentValues().apply { put("playlist_id", feed); put("track_id", hits); put("position", 0) })
		fun openTile(title: String): TracksFragment {
			activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
			val list = homeList()
			(0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.home_menu_label)?.text == title }.performClick()
			idleUntil(3000) { activity.searchTitle == title && activity.visibleChildFragment is TracksFragment }
			return activity.visibleChildFragment as TracksFragment
		}
		// The playlist's page, titled with it; offline its list stays empty.
		assertEquals("PLabcdefghijk", openTile("Hits").adapterHolder.playlist.providerId)
		// With the feed's tile the row of three is full: the "Charts" tile opens the regional charts feed.
		val charts = openTile("Charts")
		assertEquals("Charts", activity.searchTitle)
		idleUntil(2000) { false }
		assertTrue(charts.adapterHolder.playlist.tracks.isEmpty())
	}

	@Test
	fun aSearchListsTheHearthisTracksOfItsPageAndATappedOnePlays() {
		val service = startPlayerService()
		ShadowSettings.setCanDrawOverlays(true)
		goOnline()
		val audio = serve("/3.wav", File(wavTrack("3.wav", 2000).urlId).readBytes())
		// The search address format is hidden: the typed text is the page address that HearthisLoader reads.
		val url = serve("/hearthis", """[{"id":"7","title":"Rain","stream_url":"$audio","downloadable":1,"duration":2,"user":{"username":"Ann"}},
			{"id":"8","title":"Locked","stream_url":"$audio?2","downloadable":0}]""")
		SearchLauncher.search(activity, url)
		val rows = shownRows()
		assertEquals(url, activity.searchTitle)
		assertEquals(listOf("Rain"), rows.map { it.trackView.text.toString() })
		val player = PlayerService.playbackController!!.player
		rows.single().itemView.performClick()
		idleUntil { player.playbackState == Player.STATE_READY }
		assertEquals(audio, player.currentMediaItem!!.localConfiguration!!.uri.toString())
		service.onDestroy()
	}

	@Test
	fun goToArtistOpensTheHearthisArtistsPageAndTheJamendoTracksPageAndSaysNothingFoundForAPodcast() {
		val tracks = listOf(app.artist.Track(urlId = "POD_https://h.example/ann/rain/", title = "Rain", provider = 90),
			app.artist.Track(urlId = "JAT_12", title = "Sun", artist = "Bo", provider = 60),
			app.artist.Track(urlId = "POD_http://127.0.0.1:9/ep.mp3", title = "Talk", provider = 100))
		fun goToArtist(title: String) {
			SearchLauncher.openPlaylist(Playlist(title = "Mix", type = 0).apply { this.tracks.addAll(tracks) }, false)
			shownRows().single { it.trackView.text.toString() == title }.itemView.findViewById<View>(R.id.track_menu).performClick()
			val menu = ShadowPopupMenu.getLatestPopupMenu()
			shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_search_artist_cover))
			idleUntil(3000) { activity.searchTitle != "Mix" }
		}
		// A Hearthis track: the page of the artist its link names; a Jamendo track: the track's own page.
		goToArtist("Rain")
		assertEquals("ann", activity.searchTitle)
		goToArtist("Sun")
		assertEquals("Sun", activity.searchTitle)
		assertEquals("JAT_12", (activity.visibleChildFragment as TracksFragment).adapterHolder.playlist.keyword)
		// A podcast episode: the episode lookup's address is hidden, so nothing is found.
		goToArtist("Talk")
		idleUntil(3000) { ShadowToast.showedToast(activity.getString(R.string.no)) }
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.no)))
	}
}
