package app.lantenix

import com.at.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pelririx.AppHelpers

/**
 * The song generator's form, sent on the event bus by [GenerateMusicAction] (mode 0) to the main
 * screen, which starts [SongGenerationTask] through [NotificationPermissionAction].
 */
class GenerationRequest(val genre: String, val prompt: String, val includeSfx: Boolean, val includeVocals: Boolean)

/** Shows the new cover art ([path]) on the progress overlay; runs on the main thread. */
class ArtworkAction(private val path: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		AppHelpers.viewModel?.pathFlow?.value = path
	}
}

/** Puts the parsed song's title and description on the progress overlay; runs on the main thread. */
class CommitPlaylistBlock(private val parsed: ParsedPromptOutput, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val state = AppHelpers.viewModel ?: return
		state.titleFlow.value = parsed.title
		state.descriptionFlow.value = parsed.description + "\n" + parsed.keywords
	}
}

/**
 * The last step: the song's parts are in the app's files (intro, verses, outro, vocals, sound
 * effects, cover art, details.txt and description.txt); the overlay shows it finished.
 */
class FinishGeneration(private val activity: MainActivity, private val parsed: ParsedPromptOutput, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		AppHelpers.awaitFloat(1f)
	}
}

/**
 * One generator run: the encrypted script [modelFile] runs in a WebView page with [prompt] (and
 * [seed], when not empty) and its result is saved to [outputPath] ([webViewRequest]).
 */
class WebViewRequest(
	private val context: android.content.Context,
	private val modelFile: String,
	private val prompt: String,
	private val seed: String,
	private val outputPath: String,
	completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = webViewRequest(context, modelFile, prompt, seed, outputPath)
}

/** Downloads the generated file at [url] (empty when the page failed) to [path]. */
suspend fun saveSong(url: String, path: String) = SaveFileLambda(url, path).save()
