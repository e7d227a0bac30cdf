/*
 * Exercises the ringtone cutter on a 2 s WAV file. It covers opening the cutter from a stored
 * playlist's track menu, the decoded sound and its waveform, and moving the selection by typed
 * times and by a tap. It also covers playing and saving the cut, and setting the system ringtone.
 * Before each test the playback queue, database helper and default playlist id are reset, the main
 * activity is built, and the WAV is rewritten with known samples. Robolectric's extractor and
 * codec shadows are then given those samples. Each test reaches the cutter through cutter(), which
 * calls pickInRowMenu.
 */
package app.tags

import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.media.AudioTrack
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.database.ops.PlaylistStore
import app.database.ops.PlaylistTrackInserter
import app.main.handlers.PlaybackQueue
import app.playback.PlayerViewHolder
import app.playback.SearchLauncher
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R
import com.at.components.cutter.MediaEditActivity
import com.at.components.cutter.WaveformView
import com.at.components.options.Options
import com.at.player.idleUntil
import com.at.player.wavTrack
import database.AtDatabaseHelper
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The ringtone cutter, opened from a track row's menu on a local WAV file. */
@RunWith(RobolectricTestRunner::class)
class CutterTest {
	private lateinit var activity: MainActivity
	private lateinit var track: Track

	/** The WAV's samples: a 2 s rising saw at 8000 Hz, mono 16-bit. */
	private val pcm = ByteArray(32000).also { for (i in 0 until 16000) { val v = i % 100 * 200; it[2 * i] = v.toByte(); it[2 * i + 1] = (v shr 8).toByte() } }

	@Before
	fun start() {
		// Clears the shared playback queue and its position so nothing from another test comes up
		// with the activity.
		PlaybackQueue.playlist = Playlist(); Options.playlistPosition = 0
		AtDatabaseHelper.INSTANCE = null; PlaylistStore.defaultPlaylistId = -1L
		ShadowSettings.setCanDrawOverlays(true)
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		idle()
		track = wavTrack("cut.wav", 2000)
		// Keeps the file's first 44 bytes, the WAV header, and replaces the samples with pcm:
		// 16000 16-bit values, low byte first, rising from 0 to 19800 in steps of 200 and
		// restarting every 100 samples.
		File(track.urlId).writeBytes(File(track.urlId).readBytes().copyOf(44) + pcm)
		// What Android's own extractor and PCM decoder give for this WAV (Robolectric decodes nothing itself).
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(track.urlId),
			MediaFormat.createAudioFormat("audio/raw", 8000, 1).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }, pcm)
		// The decoder copies each input buffer to its output unchanged, so the decoded PCM is
		// exactly pcm; both buffers hold 4096 bytes.
		ShadowMediaCodec.addDecoder("audio/raw", ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
	}

	@After
	fun defaults() {
		// Resets the shared queue, database helper and default playlist id again so this test's
		// state doesn't reach the next one.
		PlaybackQueue.playlist = Playlist(); AtDatabaseHelper.INSTANCE = null; PlaylistStore.defaultPlaylistId = -1L
	}

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	/** A stored playlist holding the WAV opens as a list; the row's menu item [item] is picked. */
	private fun pickInRowMenu(item: Int) {
		val playlist = Playlist(title = "Mix", type = 0).also { it.tracks.add(track) }
		// The inserter writes the playlist and its single track to the database, blocking, before
		// the list is opened.
		runBlocking { withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(playlist), activity)) }
		// Opens a new Playlist object that carries only the id, title and type, so the shown rows
		// are found by id rather than taken from this object.
		SearchLauncher.openPlaylist(Playlist(id = playlist.id, title = "Mix", type = 0), false)
		var list: RecyclerView? = null
		// Scans the list's visible children for the first PlayerViewHolder; the result is null
		// while the list is missing or has no such row.
		val row = { (0 until (list?.childCount ?: 0)).firstNotNullOfOrNull { list!!.getChildViewHolder(list!!.getChildAt(it)) as? PlayerViewHolder } }
		// The list is looked up again on every poll because the playlist fragment may not be shown
		// yet when the wait starts.
		idleUntil(5000) { list = activity.visibleChildFragment?.view?.findViewById(R.id.p_v); row() != null }
		row()!!.itemView.findViewById<View>(R.id.track_menu).performClick()
		val menu = ShadowPopupMenu.getLatestPopupMenu()
		// Fires the popup's item listener directly with the chosen item, as a tap on that entry
		// would.
		shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
		idle()
	}

	/** Opens the cutter from the track menu and waits for the file to be decoded. */
	private fun cutter(): MediaEditActivity {
		pickInRowMenu(R.id.menu_btn_start_media_editor)
		// Skips any other activities started along the way; the sequence ends at the first null,
		// so first throws if the cutter's intent never shows up.
		val intent = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == MediaEditActivity::class.java.name }
		val screen = Robolectric.buildActivity(MediaEditActivity::class.java, intent).setup().get()
		// The wait ends when a sound exists and the end field reads 2.00, the file's 2000 ms in
		// seconds with two decimals.
		idleUntil(5000) { screen.sound != null && screen.endText!!.text.toString() == "2.00" }
		return screen
	}

	/**
	 * Taps a view by id and runs the main looper so the click's work is done before the next
	 * assertion.
	 */
	private fun MediaEditActivity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

	@Test
	fun theTrackMenuOpensTheCutterOnTheDecodedFileAndItsWaveform() {
		val screen = cutter()
		// 16000 samples: 2 s at 8000 Hz on one channel.
		assertEquals(16000, screen.sound!!.numSamples)
		val waveform = screen.findViewById<WaveformView>(R.id.cutter_waveform)
		// 16 frames of 1024 samples; each frame's peak is 99 * 200, its gain the root of it
		assertEquals(16, waveform.gains.size)
		// 19800 has a root of about 140.7, which the waveform holds as the integer 140.
		assertEquals(140, waveform.gains[0])
		assertEquals(listOf("0.00", "2.00"), listOf(screen.startText!!.text.toString(), screen.endText!!.text.toString()))
		// The selection starts as frames 0 to 16, the whole file.
		assertEquals(0 to 16, waveform.selectionStart to waveform.selectionEnd)
	}

	@Test
	fun startAndEndMoveAndTheSelectionPlaysAndIsSavedAsANewFile() {
		val screen = cutter()
		screen.findViewById<EditText>(R.id.cutter_start).setText("0.5")
		screen.findViewById<EditText>(R.id.cutter_end).setText("1.75")
		// Typed seconds become milliseconds: 0.5 becomes 500 and 1.75 becomes 1750.
		assertEquals(500 to 1750, screen.startPosition to screen.endPosition)
		// a tap on the waveform's frame 12 (1536 ms) moves the nearer end there
		val waveform = screen.findViewById<WaveformView>(R.id.cutter_waveform)
		val now = SystemClock.uptimeMillis()
		// At 1024 samples per frame and 8000 Hz, a frame lasts 128 ms, so frame 12 starts at 12 ×
		// 128 = 1536 ms. That point is 214 ms from the end at 1750 but 1036 ms from the start at
		// 500, so the end is the one that moves.
		waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12.5f, 50f, 0))
		waveform.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12.5f, 50f, 0))
		assertEquals(500 to 1536, screen.startPosition to screen.endPosition)
		// The end field follows the position on the looper, so the test waits for 1536 ms to be
		// shown as 1.54.
		idleUntil(1000) { screen.endText!!.text.toString() == "1.54" }
		assertEquals("1.54", screen.endText!!.text.toString())

		screen.tap(R.id.cutter_play)
		// Playing starts an AudioTrack and relabels the button with the stop text.
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, screen.player!!.playState)
		assertEquals(screen.getString(R.string.cutter_stop), screen.findViewById<Button>(R.id.cutter_play).text.toString())

		screen.tap(R.id.cutter_save)
		val saved = screen.savedFile!!
		assertTrue(saved.parent!!.endsWith("Sounds/Ringtones") && saved.name != "cut.wav")
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.cutter_saved, saved.name)))
		// samples 4000 up to 12288, after a WAV header
		val bytes = saved.readBytes()
		assertEquals("RIFF", String(bytes, 0, 4))
		// 4000 and 12288 samples at two bytes each are bytes 8000 and 24576 of pcm; that range
		// must follow the 44-byte header exactly.
		assertArrayEquals(pcm.copyOfRange(8000, 24576), bytes.copyOfRange(44, bytes.size))
	}

	@Test
	fun setAsRingtoneAsksForTheSystemSettingsGrantFirst() {
		val screen = cutter()
		// "Modify system settings" is off for the app (an app op, as Android keeps it)
		val appOps = shadowOf(screen.getSystemService(AppOpsManager::class.java))
		// MODE_ERRORED for OPSTR_WRITE_SETTINGS makes the write-settings grant read as denied, so
		// the tap opens the grant page instead of writing.
		appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.packageName, AppOpsManager.MODE_ERRORED)
		screen.tap(R.id.cutter_ringtone)
		val ask = generateSequence { shadowOf(screen).nextStartedActivity }.first { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS }
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.action)
		// The grant page is opened for this package through a package: URI.
		assertEquals("package:" + screen.packageName, ask.dataString)
		// Nothing was written while the grant was missing.
		assertEquals(null, Settings.System.getString(screen.contentResolver, Settings.System.RINGTONE))
		// the user allows it on that page, comes back and taps again
		appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.packageName, AppOpsManager.MODE_ALLOWED)
		screen.tap(R.id.cutter_ringtone)
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.cutter_ringtone_set)))
		val cut = Settings.System.getString(screen.contentResolver, Settings.System.RINGTONE)
		assertTrue(cut != null)
		// the track menu's "Set as ringtone" takes the whole file
		pickInRowMenu(R.id.menu_add_current_track_to_ringtone)
		// The whole-file ringtone must differ both from null and from the cut's value, so the menu
		// item wrote a new one.
		assertTrue(Settings.System.getString(screen.contentResolver, Settings.System.RINGTONE) !in listOf(null, cut))
	}
}
