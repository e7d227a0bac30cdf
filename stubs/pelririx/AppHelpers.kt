// Interim stand-in for the first-commit src/pending/java/pelririx/AppHelpers.kt (the AI song
// generator's and the recorder's helpers, merged by the shrinker with library code: kotlinx
// serialization, Glide's image-header parsers, OkHttp's certificate pins and response checks,
// Guava's future helpers, Compose's view-tree owners; about 80 classes named under other names),
// which stays in src/pending. Only what app.action.ActionRunnable, app.recognition and
// app.lantenix call, with the first-commit bodies: recordAudio and createAudioRecord; the song
// generator's state, paths, steps (generateMusic, generateAudioFile, awaitFloat), its answer's
// parser (parseGenerationOutput) and its screens (openPelriRix, showComposeView). Library calls
// are written with the real libraries. Delete this file when the real one is brought in.
package pelririx

import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import androidx.appcompat.app.AlertDialog
import app.main.handlers.CrashReporter
import com.at.MainActivity
import com.at.R
import java.io.File
import java.nio.ByteBuffer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import java.util.regex.Pattern
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.lantenix.ParsedPromptOutput
import app.lantenix.WebViewRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.PelriRixScreen
import unnamed.PelriRixState

class AppHelpers {
	companion object {
		/** Filled by the first showComposeView call and shared by all later calls. */
		var viewModel: PelriRixState? = null
		var progressReopened = false

		/**
		 * Once progressReopened is set, opening shows the generation screen instead of the intro
		 * message. The intro's button opens the generator's form (MusicGenerationActivity): the
		 * first commit's way from the message to the form is not known.
		 */
		fun openPelriRix(activity: MainActivity) {
			if (progressReopened) {
				app.util2.AppHelpers.logEventSimple("musgen_view_progress_reopened")
				showComposeView(activity)
				return
			}
			app.util2.AppHelpers.logEventSimple("musgen_opened")
			AlertDialog.Builder(activity).setMessage(R.string.musgen_intro)
				.setPositiveButton(R.string.musgen_create) { _, _ -> activity.startActivity(Intent(activity, com.at.generation.MusicGenerationActivity::class.java)) }
				.setNegativeButton(android.R.string.cancel, null).show()
		}

		/** The view model is made once and kept; each call adds a new full-size overlay. */
		fun showComposeView(activity: MainActivity) {
			if (viewModel == null) {
				viewModel = ViewModelProvider(activity).get(PelriRixState::class.java)
			}
			val state = viewModel ?: return
			val container = ComposeView(activity)
			val screen = PelriRixScreen(0, state, container)
			container.setContent { screen() }
			activity.addContentView(container, android.view.ViewGroup.LayoutParams(-1, -1))
		}

		suspend fun awaitFloat(value: Float): Any? = withContext(Dispatchers.Main) { viewModel?.progressFlow?.value = value }

		fun getVerse1Path(activity: MainActivity): String = activity.filesDir.toString() + "/verse1.flac"
		fun getVerse2Path(activity: MainActivity): String = activity.filesDir.toString() + "/verse2.flac"
		fun getIntroPath(activity: MainActivity): String = activity.filesDir.toString() + "/intro.flac"
		fun getOutroPath(activity: MainActivity): String = activity.filesDir.toString() + "/outro.flac"
		fun getCoverArtPath(activity: MainActivity): String = activity.filesDir.toString() + "/coverart.webp"

		/** [path], else its ".wav" twin, else "" when neither exists. */
		fun findExistingAudio(path: String): String {
			if (File(path).exists()) return path
			val wav = path.replaceFirst(".flac", ".wav")
			return if (File(wav).exists()) wav else ""
		}

		/** Runs the generator script [modelFile] in a WebView page; its result lands at [outputPath]. */
		suspend fun generateMusic(context: Context, modelFile: String, prompt: String, outputPath: String, extraArgs: String): Any? =
			withContext(Dispatchers.Main) { WebViewRequest(context, modelFile, prompt, extraArgs, outputPath, null).invoke(this) }

		/**
		 * One section of the song: asked of the hidden inference service ({"inputs": prompt}); when
		 * that gives nothing, the local generator "agfms.bin" writes the ".wav" twin.
		 */
		suspend fun generateAudioFile(context: Context, reuseExisting: Boolean, fileName: String, prompt: String): Any? {
			if (reuseExisting && findExistingAudio(fileName).length > 0) return Unit
			try {
				val bytes = requestBytes("{\"inputs\": " + JSONObject.quote(prompt) + "}")
				if (bytes.size != 0) File(fileName).writeBytes(bytes)
			} catch (e: Exception) {
				CrashReporter.recordException(e, arrayOf<Array<String>>())
			}
			if (File(fileName).exists()) return Unit
			val outputPath = fileName.replaceFirst(".flac", ".wav")
			generateMusic(context, "agfms.bin", prompt, outputPath, "")
			return Unit
		}

		/** The body of a JSON POST to the hidden inference address (with its hidden key); empty on any failure. */
		private fun requestBytes(body: String): ByteArray = try {
			val request = okhttp3.Request.Builder().url(app.support.StringDecoder.decode(""))
				.post(okhttp3.RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), body))
				.header("Authorization", "Bearer " + app.support.StringDecoder.decode("")).build()
			okhttp3.OkHttpClient().newCall(request).execute().use { if (it.isSuccessful) it.body.bytes() else ByteArray(0) }
		} catch (e: Exception) {
			ByteArray(0)
		}

		/**
		 * The model's answer, lines `N "text"` (N from 0 to 12), as the song's fields; the genre,
		 * prompt, language and letter pass through.
		 */
		fun parseGenerationOutput(output: String, s: String?, s1: String?, s2: String?, letter: String): ParsedPromptOutput {
			var parsed = ParsedPromptOutput(genreInput = s ?: "", promptInput = s1 ?: "", language = s2 ?: "", letter = letter)
			val pattern = Pattern.compile("(\\d+)\\s*\"(.*)\"")
			for (line in output.trim().lines()) {
				val matcher = pattern.matcher(line.trim())
				if (!matcher.find()) continue
				val value = matcher.group(2) ?: ""
				parsed = when (matcher.group(1)) {
					"0" -> parsed.copy(codeName = value)
					"1" -> parsed.copy(title = value)
					"2" -> parsed.copy(prompt = value)
					"3" -> parsed.copy(coverArtPrompt = value)
					"4" -> parsed.copy(coverArtNoLabelPrompt = value)
					"5" -> parsed.copy(sfx = value)
					"6" -> parsed.copy(vocals = value)
					"7" -> parsed.copy(vocalsStructured = value)
					"8" -> parsed.copy(description = value)
					"9" -> parsed.copy(keywords = value)
					"10" -> parsed.copy(titleLocalized = value.trim())
					"11" -> parsed.copy(bpm = value)
					"12" -> parsed.copy(genre = value)
					else -> parsed
				}
			}
			return parsed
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
