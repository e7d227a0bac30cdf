// Interim stand-in for the first-commit src/pending/java/pelririx/AppHelpers.kt (the AI song
// generator's and the recorder's helpers, merged with much library code), which stays in
// src/pending until its Compose screen and the ~80 classes it names build. Only what
// app.action.ActionRunnable and app.recognition call, with the first-commit bodies of
// recordAudio and createAudioRecord: opening the generator shows its intro message. Delete this
// file when the real one is brought in.
package pelririx

import android.media.AudioFormat
import android.media.AudioRecord
import androidx.appcompat.app.AlertDialog
import app.main.handlers.CrashReporter
import com.at.MainActivity
import com.at.R
import java.nio.ByteBuffer

class AppHelpers {
	companion object {
		fun openPelriRix(activity: MainActivity) {
			AlertDialog.Builder(activity).setMessage(R.string.musgen_intro).setPositiveButton(android.R.string.ok, null).show()
		}

		/** Records up to 12 s of 48 kHz mono 16-bit audio; the bytes and how many of them were read. */
		fun recordAudio(options: Any?): Pair<ByteArray, Int> {
			val chunk = ByteArray(1920)
			com.bumptech.glide.c_2.c = createAudioRecord()
			val buffer = ByteBuffer.allocate((12000L / 1000).toInt() * 96000)
			android.os.Process.setThreadPriority(-19)
			com.bumptech.glide.c_2.c?.startRecording()
			var total = 0
			while (buffer.remaining() > 0) {
				val recorder = com.bumptech.glide.c_2.c
				val read = if (recorder != null) recorder.read(chunk, 0, 1920) else 0
				if (read <= 0) {
					break
				}
				buffer.put(chunk, 0, Math.min(read, buffer.remaining()))
				total += read
			}
			com.bumptech.glide.c_2.c?.release()
			return Pair(buffer.array(), total)
		}

		/** The microphone recorder (48 kHz mono 16-bit), after releasing the last one; null when it can't be made. */
		fun createAudioRecord(): AudioRecord? {
			com.bumptech.glide.c_2.c?.release()
			return try {
				AudioRecord.Builder().setAudioSource(1).setAudioFormat(AudioFormat.Builder().setChannelMask(16).setEncoding(2).setSampleRate(48000).build()).build()
			} catch (e: Exception) {
				CrashReporter.recordException(e, arrayOf<Array<String>>())
				null
			}
		}
	}
}
