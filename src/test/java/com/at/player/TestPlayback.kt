package com.at.player

import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import app.artist.Track
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

/** A file [name] in the cache: a silent PCM WAV of [ms] milliseconds, or [bytes] as given. */
fun wavTrack(name: String, ms: Int, bytes: ByteArray? = null): Track {
	val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, name)
	val n = 8 * ms
	val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
	b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16)
		.putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
		.put("data".toByteArray()).putInt(n * 2)
	file.writeBytes(bytes ?: b.array())
	return Track(urlId = file.absolutePath, title = name, artist = "Artist")
}

/** Runs the main looper in 10 ms steps until [done] or [limitMs] of simulated time. */
fun idleUntil(limitMs: Int = 20000, done: () -> Boolean) {
	var waited = 0
	while (!done() && waited < limitMs) {
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
		Thread.sleep(2)
		waited += 10
	}
}

/** Runs the main looper in 50 ms steps until [what] gives a value (at most 300 steps), and returns it. */
fun <T> waitFor(what: () -> T?): T {
	repeat(300) {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
		what()?.let { return it }
		Thread.sleep(5)
	}
	error("timed out")
}

/** The player service, created and started for the foreground as the app starts it. */
fun startPlayerService(): PlayerService =
	Robolectric.buildService(PlayerService::class.java, Intent("com.atpc.foreground")).create().startCommand(0, 1).get()
