package app.io

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class PlaybackControllerTest {
	@Test
	fun playsWavToEnd() {
		val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
		val file = File(ctx.cacheDir, "t.wav")
		val rate = 8000; val n = rate / 2
		val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
		b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16)
			.putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
			.put("data".toByteArray()).putInt(n * 2)
		file.writeBytes(b.array())
		var ended = 0
		val c = PlaybackController(ctx) { ended++ }
		c.player.addListener(object : Player.Listener {
			override fun onPlaybackStateChanged(state: Int) { if (state == Player.STATE_ENDED) ended++ }
		})
		c.player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
		c.player.prepare(); c.play()
		var i = 0
		while (ended == 0 && i++ < 2000) { ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(2) }
		assertEquals(1, ended)
	}
}
