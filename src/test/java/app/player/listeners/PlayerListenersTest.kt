/*
 * Tests the player service's listeners: playback errors and the retry after a refused stream, the
 * position ticker and the periodic position job, stream titles from ICY metadata, and
 * picture-in-picture actions. start() resets Options, gives the shadow network the internet
 * capability and starts a PlayerService. stop() destroys that service, so each test has its own.
 * Several tests build a PlaybackListener on the service's playbackController and call its
 * callbacks directly, as the player would. They then wait on the main looper for the effects on
 * toasts, views or Options.
 */
package app.player.listeners

import com.at.player.idleUntil
import com.at.player.startPlayerService
import com.at.player.wavTrack

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.test.core.app.ApplicationProvider
import app.main.handlers.PlaybackQueue
import app.main.handlers.PlayerPositionUpdateJob
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerListenersTest {
	lateinit var service: PlayerService

	@Before
	fun start() {
		Options.repeat = 0
		Options.playlistPosition = 0
		Options.positionMs = 0
		Options.pip = false
		val connectivity = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)
		// Marks the active network as having internet, so the service sees a usable connection.
		shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
			ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
		service = startPlayerService()
	}

	@After
	fun stop() {
		service.onDestroy()
	}

	@Test
	fun aTrackThatCannotBePlayedIsToldToTheUser() {
		// A zero-length track whose 4000 bytes all hold the value 7. The player can't play it, so
		// the error toast must show.
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("bad.wav", 0, ByteArray(4000) { 7 })))
		service.playTrackAt(0L, 0, false)
		idleUntil { ShadowToast.getTextOfLatestToast() != null }
		assertEquals(service.getString(R.string.sorry_audio_stream_error), ShadowToast.getTextOfLatestToast())
	}

	@Test
	fun aRefusedStreamIsRetriedOnceBeforeTheUserIsTold() {
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("r.wav", 3000)))
		service.playTrackAt(0L, 0, false)
		val controller = PlayerService.playbackController!!
		idleUntil { service.playing }
		// Built on the service's controller and its onEnded, so its error handling acts on the
		// real player.
		val listener = PlaybackListener(controller.onEnded, controller)
		// An HTTP status error with the message 403, standing for the refused stream.
		val refused = PlaybackException("403", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
		// the first refusal replays the track once; a second one before it is ready gives up
		listener.onPlayerError(refused)
		// After the first refusal, lastAccessedAt is a single space and no toast shows. After the
		// second it is empty and the forbidden message shows.
		assertEquals(" ", controller.lastAccessedAt)
		assertNull(ShadowToast.getTextOfLatestToast())
		listener.onPlayerError(refused)
		idleUntil { ShadowToast.getTextOfLatestToast() != null }
		assertEquals(service.getString(R.string.sorry_audio_stream_forbidden), ShadowToast.getTextOfLatestToast())
		assertEquals("", controller.lastAccessedAt)
	}

	@Test
	fun timeLabelsAdvanceAndThePositionJobSavesThePosition() {
		val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
		val position = screen.get().findViewById<TextView>(R.id.player_start)
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("p.wav", 5000)))
		// The saved start of 1000 ms means the label reads 00:01 once the ticker runs.
		Options.positionMs = 1000L
		service.onPlayerStateChanged(4)
		val controller = PlayerService.playbackController!!
		// The label is checked only after the controller reports the track prepared.
		idleUntil { controller.prepared }
		// the sheet's ticker moves the labels while the service plays
		service.setPlaying(true)
		idleUntil(1000) { position.text.toString() == "00:01" }
		assertEquals("00:01", position.text.toString())
		// behind another screen, the periodic job saves the position, then shows it
		service.setPlaying(false)
		// Pausing the activity puts it behind another screen, and the seek is made directly on the
		// player.
		screen.pause()
		controller.player.seekTo(2500L)
		// Cleared so that the value seen next can only come from the job's write.
		Options.positionMs = 0
		// The job is run by hand twice. After the first run Options.positionMs is 2500; after the
		// second, the label shows 00:02, which is 2500 ms in whole seconds.
		PlayerPositionUpdateJob().run()
		idleUntil(100) { false }
		assertEquals(2500L, Options.positionMs)
		PlayerPositionUpdateJob().run()
		idleUntil(100) { false }
		assertEquals("00:02", position.text.toString())
		// the media session tells the track's length, not the position
		// (the session keeps what it was given; the host's controller doesn't pass it on)
		service.notifier!!.buildNotification()
		// MediaSessionCompat keeps its implementation in the private field mImpl, read here
		// through reflection.
		val session = android.support.v4.media.session.MediaSessionCompat::class.java.getDeclaredField("mImpl").also { it.isAccessible = true }.get(service.mediaSession)
		// Walks up the implementation's class chain to the first class that declares mMetadata,
		// since that field may sit in a superclass.
		val given = generateSequence<Class<*>>(session.javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == "mMetadata" } }.also { it.isAccessible = true }
		// 5000 is the track's length, while the position at this point is 2500.
		assertEquals(5000L, (given.get(session) as android.support.v4.media.MediaMetadataCompat).getLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION))
	}

	@Test
	fun aStreamTitleReplacesTheArtistLineUnlessItIsOnlyDigits() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		val artist = activity.findViewById<TextView>(R.id.player_subtitle)
		// Lets start-up work settle, so before holds the line's normal text.
		idleUntil(300) { false }
		val controller = PlayerService.playbackController!!
		val listener = PlaybackListener(controller.onEnded, controller)
		val before = artist.text.toString()
		// A title of only digits and a space leaves the artist line as it was.
		listener.onMetadata(Metadata(IcyInfo(ByteArray(0), "123 456", null)))
		idleUntil(100) { false }
		assertEquals(before, artist.text.toString())
		// A title with letters replaces the line exactly, double spaces included.
		listener.onMetadata(Metadata(IcyInfo(ByteArray(0), "Band  -  Song 9", null)))
		idleUntil(100) { false }
		assertEquals("Band  -  Song 9", artist.text.toString())
	}

	@Test
	fun pictureInPictureOpensOnRecentsAndItsActionsDriveThePlayer() {
		Options.pip = true
		// repeat one keeps the position when a track ends (tracks play faster than real time here),
		// so only the actions move it
		Options.repeat = 2
		// the one-time hand-over of the saved queue (app.action.ActionRunnable 3) counts as done, so
		// that it can't reload the queue under the actions below when the start runs late
		com.at.BaseApplication.consentShown = true
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("x.wav", 60000), wavTrack("y.wav", 60000)))
		// The home key must not start picture-in-picture; opening recents must.
		activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
		idleUntil(100) { false }
		assertFalse(activity.isInPictureInPictureMode)
		activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"))
		idleUntil(100) { false }
		assertTrue(activity.isInPictureInPictureMode)
		// each step waits until its track is prepared, so that a late prepare can't restart a paused player
		activity.sendBroadcast(Intent("play_pause"))
		idleUntil { service.playing && service.isPlaybackReady }
		activity.sendBroadcast(Intent("next"))
		idleUntil { Options.playlistPosition == 1 && service.playing && service.isPlaybackReady }
		assertEquals(1, Options.playlistPosition)
		activity.sendBroadcast(Intent("prev"))
		// On the way back, the controller's own isPlaying must also be true before the final
		// pause.
		idleUntil { Options.playlistPosition == 0 && service.playing && service.isPlaybackReady && PlayerService.playbackController?.isPlaying() == true }
		assertEquals(0, Options.playlistPosition)
		activity.sendBroadcast(Intent("play_pause"))
		// The pause gets a 3000 ms wait, and playing must end within it.
		idleUntil(3000) { !service.playing }
		assertFalse(service.playing)
	}
}
