/*
 * Robolectric tests that run the playlist database operations against a real SQLite file opened
 * through AtDatabaseHelper and check what was stored. Before each test the helper instance and the
 * cached playlist ids are cleared, so the next database access opens and seeds the database again.
 * Writes run as ContextBlock and reads as DatabaseReadCoroutine on IoDispatcher, blocking the test
 * thread until they finish. Small helpers read playlists and tracks back through PlaylistStore, so
 * each assertion checks stored rows rather than the objects that were passed in.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import com.at.components.options.Options
import database.AtDatabaseHelper
import database.ContextBlock
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaylistDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored handle: every use asks the factory again, which is why the
     * queue-restore test can evaluate db on its own just to make the database open.
     */
    private val db: SQLiteDatabase get() = AtDatabaseHelper.helperFactory.create(context).writableDatabase

    @Before
    fun freshDatabase() {
        // Nulling INSTANCE and putting -1 into each cached id, the value the tests treat as not
        // found, keeps one test's database and lookups from carrying into the next.
        AtDatabaseHelper.INSTANCE = null
        PlaylistStore.defaultPlaylistId = -1L; PlaylistStore.likedPlaylistId = -1L
        PlaylistStore.historyPlaylistId = -1L; PlaylistStore.downloadsPlaylistId = -1L
        PlaylistStore.lastPlayedTrackId = -1L
        // Reset here because the history test sets this option, and its value changes how
        // recordTrackPlay records plays.
        Options.sleepTimeAdditional = 0
    }

    @After
    fun defaults() {
        // These globals and the shared queue are changed by the queue-restore test, so they are
        // put back for later tests.
        Options.sleepTimeAdditional = 0; Options.playlistPosition = 0; Options.positionMs = 0L
        PlaybackQueue.playlist = Playlist()
    }

    /**
     * The operation's result is thrown away; tests look at the effect by reading the database
     * afterwards.
     */
    private fun write(op: suspend (SQLiteDatabase) -> Any?) = runBlocking { withContext(IoDispatcher, ContextBlock(op, context)) }

    /**
     * The caller supplies default for DatabaseReadCoroutine; the tests use empty values such as
     * Track(), 0L or an empty list.
     */
    private fun <T> read(op: suspend (SQLiteDatabase) -> T, default: T): T =
        runBlocking { withContext(IoDispatcher, DatabaseReadCoroutine(op, context, default)) }

    /**
     * The list comes back in the store's listing order, which the seeding test asserts.
     */
    private fun playlists() = ArrayList<Playlist>().also { PlaylistStore.readPlaylists(it, db) }

    /**
     * single throws on zero or several matches, so playlist titles must be unique within a test.
     */
    private fun byName(name: String) = playlists().single { it.title == name }

    /**
     * A bare Playlist that carries only the id is enough for loadPlaylistTracks to fill its
     * tracks.
     */
    private fun tracksOf(id: Long) = Playlist(id = id).also { PlaylistStore.loadPlaylistTracks(context, db, it) }.tracks

    /**
     * Each track is titled with the text after the last slash, for example "/m/a.mp3" gives
     * "a.mp3". Tests then read track ids from the returned object, e.g. tracks[2].id, so the
     * inserter must have set them.
     */
    private fun savePlaylist(name: String, vararg files: String): Playlist {
        val playlist = Playlist(title = name, type = 0)
        files.forEach { playlist.tracks.add(Track(urlId = it, title = it.substringAfterLast('/'))) }
        write(PlaylistTrackInserter(playlist))
        return playlist
    }

    @Test
    fun seedsTheSpecialPlaylistsAndListsOnlyThoseInUse() {
        // Opening the database seeds a playlist of each of these four types. ids[1] is type 15,
        // the liked list, and ids[3] is type 17.
        val ids = listOf(14, 15, 16, 17).map { PlaylistStore.findPlaylistIdByType(db, it) }
        assertTrue(ids.all { it != -1L })
        // Empty history, liked and downloads are left out; the saved queue is always listed.
        assertEquals(listOf(16), playlists().map { it.type })
        // Besides returning the id, this call fills the cached likedPlaylistId, as the next
        // assertion checks.
        val liked = runBlocking { PlaylistStore.getPlaylistIdForType(context, 15) }
        assertEquals(ids[1], liked)
        assertEquals(liked, PlaylistStore.likedPlaylistId)
        val track = savePlaylist("x", "/m/a.mp3").tracks[0]
        // Appending the track and refreshing the count makes the liked list non-empty, so it is
        // listed from now on.
        PlaylistStore.appendTracks(db, arrayListOf(track), liked)
        PlaylistStore.refreshTrackCount(db, liked)
        // The assertions below show the effects of this call: the track is marked favorite in the
        // liked list, and the type-17 list holds it with a 5,000 ms bookmark.
        runBlocking { AddTrackToPlaylistSuspend(track.id, context, 5_000L, liked)(this) }
        // liked, history, saved queue and downloads come first, then the rest by position
        assertEquals(listOf(15, 16, 17, 0), playlists().map { it.type })
        assertEquals(1.toByte(), tracksOf(liked)[0].favorite)
        assertEquals(5_000L, tracksOf(ids[3])[0].bookmarkPositionMs)
    }

    @Test
    fun createsRenamesReordersAndDeletesPlaylists() {
        write(CreatePlaylist("Road"))
        val road = byName("Road")
        // A newly created playlist takes position 0.
        assertEquals(0, road.position)
        write(PlaylistNameUpdater(road.id, "Trip's end"))
        write(PlaylistPositionUpdater(road.id, 9))
        assertEquals(9, byName("Trip's end").position)
        write(DeletePlaylist(road.id))
        assertTrue(playlists().none { it.id == road.id })
        // A new playlist saved twice keeps the top place it was stored at.
        val saved = Playlist(title = "Saved", type = 0)
        repeat(2) { PlaylistStore.savePlaylist(db, saved) }
        assertEquals(0, byName("Saved").position)
    }

    @Test
    fun addsRemovesAndCountsTracks() {
        val mix = savePlaylist("Mix", "/music/a.mp3", "/music/b.mp3", "dQw4w9WgXcQ")
        assertEquals(listOf("/music/a.mp3", "/music/b.mp3", "dQw4w9WgXcQ"), tracksOf(mix.id).map { it.urlId })
        val single = Track(urlId = "/other/c.mp3", title = "c.mp3")
        write(AddTrackBatch(single))
        assertNotEquals(-1L, single.id)
        // This removes the third track, the one without a file path, so the Mix playlist keeps two
        // tracks.
        write(RemovePlaylistTrack(mix.tracks[2].id, mix.id))
        assertEquals(2, tracksOf(mix.id).size)
        // the streamed track belonged to Mix only, so its row went too
        assertEquals(0L, read(TrackByIdQuery(mix.tracks[2].id.toString()), Track()).let { if (it.id == -1L) 0L else 1L })
        // The folder prefix matches a.mp3 and b.mp3 but not /other/c.mp3, which gives a count of
        // 2.
        write(AddTracksByFolder("Music folder", "", "/music/"))
        assertEquals(2, byName("Music folder").trackCount)
        write(AddTracksByField("Titled", "", "title", "c.mp3"))
        assertEquals(listOf("/other/c.mp3"), tracksOf(byName("Titled").id).map { it.urlId })
        savePlaylist("Video", "/music/clip.mp4")
        assertEquals(3L, read(CountLocalTracks(), 0L))
    }

    @Test
    fun addsOneTrackAtTheEndOrOnTopAsSet() {
        val mix = savePlaylist("Mix", "/m/a.mp3", "/m/b.mp3")
        val c = Track(urlId = "/m/c.mp3", coverArt = "c.jpg")
        write(AddTrackBatch(c))
        // With addToTop off, c is appended after a and b.
        runBlocking { PlaylistStore.refreshPlaylistDetails(context, c.id, mix.id, c.coverArt) }
        assertEquals(listOf("/m/a.mp3", "/m/b.mp3", "/m/c.mp3"), tracksOf(mix.id).map { it.urlId })
        // addToTop is a global option, so it is switched off again straight after use.
        Options.addToTop = true
        val top = savePlaylist("Top", "/m/d.mp3")
        runBlocking { PlaylistStore.refreshPlaylistDetails(context, c.id, top.id, c.coverArt) }
        Options.addToTop = false
        assertEquals(listOf("/m/c.mp3", "/m/d.mp3"), tracksOf(top.id).map { it.urlId })
        assertEquals(listOf(3, 2), listOf(byName("Mix").trackCount, byName("Top").trackCount))
    }

    @Test
    fun copiesAndDeduplicatesPlaylists() {
        val mix = savePlaylist("Mix", "/m/a.mp3", "/m/b.mp3")
        write(CopyPlaylistInto(mix.id, "Mix copy", ""))
        val copy = byName("Mix copy")
        assertEquals(2, copy.trackCount)
        // Adding track a twice gives a, b, a, a. The dedupe must bring this back to a, b and also
        // correct the stored count to 2.
        PlaylistStore.addTracksToPlaylist(db, copy.id, longArrayOf(mix.tracks[0].id, mix.tracks[0].id))
        write(PlaylistTrackDedupe(copy.id))
        assertEquals(listOf("/m/a.mp3", "/m/b.mp3"), tracksOf(copy.id).map { it.urlId })
        assertEquals(2, byName("Mix copy").trackCount)
        // Copying into an older playlist counts that playlist, not the newest one.
        val top = savePlaylist("Top", "/m/c.mp3")
        write(RefreshPlaylistSummary(mix.id, top.id))
        assertEquals(3, byName("Mix").trackCount)
    }

    @Test
    fun historyCountsPlaysAndCanKeepOneEntryPerTrack() {
        val (a, b) = savePlaylist("Mix", "/m/a.mp3", "/m/b.mp3").tracks
        val history = PlaylistStore.findPlaylistIdByType(db, 14)
        // The plays a, a, b, a give three history rows. The assertions show that the two
        // back-to-back plays of a share one row with count 2, b has count 1, and the later play of
        // a opens a new row.
        listOf(a, a, b, a).forEach { PlaylistStore.recordTrackPlay(context, db, it.id) }
        assertEquals(listOf(2L, 1L), tracksOf(history).take(2).map { it.playCount })
        assertEquals(3, tracksOf(history).size)
        // With this value set, a further play of b adds no row: the size stays 3 and the listed
        // tracks are still just a and b.
        Options.sleepTimeAdditional = 326907429
        PlaylistStore.recordTrackPlay(context, db, b.id)
        assertEquals(listOf("/m/a.mp3", "/m/b.mp3"), tracksOf(history).map { it.urlId }.distinct())
        assertEquals(3, tracksOf(history).size)
        assertEquals(3, playlists().single { it.type == 14 }.trackCount)
    }

    @Test
    fun restoresTheSavedQueueAndPositionWhenTheDatabaseOpens() {
        val queue = savePlaylist("Mix", "/m/a.mp3", "/m/b.mp3").tracks
        // The queue is stored in reversed order, b then a, so the restored order proves that it
        // was read from storage.
        runBlocking { DefaultPlaylistWriteLauncher(context, queue.reversed())(this) }
        Options.playlistPosition = 1
        Options.positionMs = 42_000L
        // Closing and dropping the helper makes the next db access open the database afresh. The
        // restore is posted to the main looper, so idle() must run before the queue is checked.
        AtDatabaseHelper.INSTANCE!!.close()
        AtDatabaseHelper.INSTANCE = null
        PlaybackQueue.playlist = Playlist()
        db
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("/m/b.mp3", "/m/a.mp3"), PlaybackQueue.playlist.tracks.map { it.urlId })
        assertEquals(1, Options.playlistPosition)
        assertEquals(42_000L, Options.positionMs)
    }

    @Test
    fun savesLoadsAndDeletesSearchKeywords() {
        // The repeated keyword is stored once, and the list keeps first-saved order.
        listOf("rock 'n' roll", "jazz", "rock 'n' roll").forEach { write(SaveSearchKeyword(it)) }
        assertEquals(listOf("rock 'n' roll", "jazz"), read(LoadSearchHistory(ArrayList()), ArrayList()))
        write(DeleteSearchKeyword("rock 'n' roll", ArrayList()))
        assertEquals(listOf("jazz"), read(LoadSearchHistory(ArrayList()), ArrayList()))
    }

    @Test
    fun upgradesAVersionOneDatabase() {
        // A version-1 schema is written under the helper's file name before the helper opens it,
        // so opening must upgrade it to version 9.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("atplayer.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("create table track (id integer primary key autoincrement, file_name text, artist text, title text, description text, coverart_path text, duration_text text, listened integer, playcnt integer, published long, disk_number text, artist_art text, modified long, lyrics text)")
            it.execSQL("create table playlist (id integer primary key autoincrement, name text, type integer)")
            it.execSQL("create table playlist_track (id integer primary key autoincrement, playlist_id integer, track_id integer, position integer, bookmark_position integer, bookmark_playlist_id integer, created_date long)")
            it.version = 1
        }
        val columns = { table: String -> db.rawQuery("pragma table_info($table)", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList() } }
        assertTrue(columns("track").containsAll(listOf("album_art", "tags", "provider", "provider_id")))
        assertTrue(columns("playlist").containsAll(listOf("sort_order", "continuation", "retention_ms", "provider")))
        assertEquals(9, db.version)
    }
}
