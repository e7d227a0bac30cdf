/*
 * Runs one song generation in stages. It builds a prompt from an encrypted asset template plus the
 * language, genre, a random letter and the user's text. It then takes parsed song metadata either
 * from a saved details file or from a chat model call, whose output it parses and saves. From the
 * parsed fields it creates cover art, optional sound effects and vocals, and four audio segments,
 * then hands the result to FinishGeneration. Stages are separated by awaitFloat calls with rising
 * values from 0.1 to 0.9.
 */
package app.lantenix

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.chat.core.GeminiChatLambda
import app.chat.core.SongDetails
import pelririx.AppHelpers
import app.main.handlers.CrashReporter
import app.storage.OptionsStore
import app.support.AppUtils
import app.support.AppUtils2
import app.support.LocaleHelper
import app.ui.DialogUtils
import app.util2.AppHelpers as EventLogger
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.ui.chat.SwitchModelException
import com.bumptech.glide.c_2
import java.io.File
import java.util.Objects
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One instance describes a single generation request; includeSfx and includeVocals only decide
 * whether the sound-effect and vocal stages run.
 */
class SongGenerationTask(private val activity: MainActivity, private val genre: String, private val userInput: String, private val includeSfx: Boolean, private val includeVocals: Boolean) {

    suspend fun run() {
        EventLogger.logFirebaseEvent("musgen_started")
        AppHelpers.awaitFloat(0.1f)
        // The generation time is stored in Options and written out before any slow work begins.
        Options.lastGeneratedAt = System.currentTimeMillis()
        OptionsStore.writeOptionsFileAsync(activity)
        // A random uppercase letter, for example 'K', goes into the prompt and is also passed to
        // parseGenerationOutput, so parsing sees the same letter the model was given.
        val firstLetter = ('A'..'Z').random(Random).toString()
        val promptTemplate = String(AppUtils.readEncryptedAsset(activity, "p.bin"), Charsets.UTF_8)
        // The template comes first, followed by labelled lines for language, genre, letter and the
        // quoted user text.
        val finalGenPrompt = "\n" + promptTemplate + "\n\nUser input to process:\nLanguage " + AppUtils2.capitalizeFirst(LocaleHelper.getDefaultLanguageName()) + "\nGenre " + genre +
            "\nSub-name first letter " + firstLetter +
            "\nMusic prompt \"" + userInput + "\"\n"
        try {
            // This flag ends up true on both branches below, so the later reuse checks depend only
            // on whether each output file already exists.
            var previous_output_used: Boolean = false
            val detailsFile = activity.filesDir.toString() + "/details.txt"
            val fname = activity.filesDir.toString() + "/description.txt"
            val parsed: ParsedPromptOutput
            // A details file saved by an earlier run is parsed instead of calling the model again.
            if (File(detailsFile).exists()) {
                parsed = app.util3.AppUtils.readDetails(detailsFile)
                previous_output_used = true
            } else {
                val song_details = SongDetails()
                val tmp_output = ArrayList<app.chat.core.ChatMessage>()
                try {
                    // The model call runs on the IO dispatcher; any exception logs an event, shows
                    // a toast and ends the run with no retry.
                    withContext(
                        Dispatchers.IO) {
                        GeminiChatLambda(tmp_output, finalGenPrompt, song_details, false, MutableLiveData()).run() }
                } catch (throwable: Exception) {
                    EventLogger.logFirebaseEvent("gemini_call_musgen_error")
                    DialogUtils.postToastRunnable(activity, R.string.an_error_happened, Toast.LENGTH_LONG)
                    return
                }
                previous_output_used = true
                EventLogger.logFirebaseEvent("gemini_call_musgen")
                parsed = AppHelpers.parseGenerationOutput(
                    song_details.text,
                    genre,
                    userInput,
                    LocaleHelper.getDefaultLanguageName(),
                    firstLetter
                )
                // Saving the parsed metadata makes a later run take the details-file branch above.
                app.util3.AppUtils.writeMetadataFiles(parsed, fname, detailsFile)
            }
            // An empty title ends the run after logging, before any media is generated.
            if (parsed.title.isEmpty()) {
                EventLogger.logFirebaseEvent("gemini_call_musgen_error")
                return
            }
            AppHelpers.awaitFloat(0.2f)

            // Generate cover art
            val coverArtPath = "${activity.filesDir}/coverart.webp"
            if (previous_output_used && File(coverArtPath).exists()) {
                Log.d("GEN_TAG", "Using already existing $coverArtPath")
            } else {
                AppHelpers.generateMusic(activity, "igfs.bin", parsed.coverArtPrompt, coverArtPath, "")
            }
            // If the first cover-art attempt left no file, a second generator is tried with the
            // prompt variant without a label.
            if (!File(coverArtPath).exists()) {
                AppHelpers.generateMusic(activity,"igst.bin", parsed.coverArtNoLabelPrompt, coverArtPath, "")
            }
            AppHelpers.awaitFloat(0.25f)

            // The artwork and playlist updates run on the Main dispatcher, in that order.
            withContext(Dispatchers.Main,
                ArtworkAction(coverArtPath, null)
            )

            withContext(Dispatchers.Main,
            CommitPlaylistBlock(parsed, null))

            val sfxPath = activity.filesDir.toString() + "/sfx.wav"
            // The seed starts empty, and the first fallback that needs it creates one; if the
            // sound-effect fallback ran, a later vocals call on the same generator reuses that
            // seed.
            var seed = ""
            if (includeSfx) {
                if (!previous_output_used || !File(sfxPath).exists()) {
                    AppHelpers.generateMusic(activity,"ags.bin", parsed.sfx, sfxPath, "")
                    if (!File(sfxPath).exists()) {
                        seed = if (seed.isEmpty()) c_2.randomSeed() else seed
                        AppHelpers.generateMusic(activity,"agr.bin", parsed.sfx, sfxPath, seed)
                    }
                } else {
                    Log.d("GEN_TAG", "Using already existing $sfxPath")
                }
            }
            AppHelpers.awaitFloat(0.3f)
            var vocalsPath = activity.filesDir.toString() + "/vocals.wav"
            Objects.toString(activity.filesDir)
            if (includeVocals) {
                if (!previous_output_used || !File(vocalsPath).exists()) {
                    // A coin flip picks which vocal generator goes first, and the other is used
                    // only when the first produced no file.
                    if (Random.nextBoolean()) {
                        AppHelpers.generateMusic(activity,"audio-gen-sao.js", parsed.vocalsStructured, vocalsPath, "")
                        if (!File(vocalsPath).exists()) {
                            seed = if (seed.isEmpty()) c_2.randomSeed() else seed
                            AppHelpers.generateMusic(activity,"agr.bin", parsed.vocals, vocalsPath, seed)
                        }
                    } else {
                        seed = if (seed.isEmpty()) c_2.randomSeed() else seed
                        AppHelpers.generateMusic(activity,"agr.bin", parsed.vocals, vocalsPath, seed)
                        if (!File(vocalsPath).exists()) {
                            AppHelpers.generateMusic(activity,"audio-gen-sao.js", parsed.vocalsStructured, vocalsPath, "")
                        }
                    }
                } else {
                    Log.d("GEN_TAG", "Using already existing $vocalsPath")
                }
            }
            AppHelpers.awaitFloat(0.4f)

            // Four segments are produced from the same base prompt, and the intro, first verse and
            // outro get descriptive prefixes; the reuse flag is passed along with each.
            AppHelpers.generateAudioFile(activity, previous_output_used,
                AppHelpers.getIntroPath(activity), "Gradual reverb smooth intro, ${parsed.prompt}")

            AppHelpers.awaitFloat(0.5f)
            AppHelpers.generateAudioFile(activity, previous_output_used,
                AppHelpers.getVerse1Path(activity), "Nice intro, ${parsed.prompt}")

            AppHelpers.awaitFloat(0.6f)
            AppHelpers.generateAudioFile(activity, previous_output_used,
                AppHelpers.getVerse2Path(activity), parsed.prompt)

            AppHelpers.awaitFloat(0.8f)
            AppHelpers.generateAudioFile(activity, previous_output_used,
                AppHelpers.getOutroPath(activity), "Outro with a fade-out towards the end, ${parsed.prompt}")

            AppHelpers.awaitFloat(0.9f)
            // The final step runs on the IO dispatcher with the parsed metadata.
            withContext(Dispatchers.IO,
            FinishGeneration(activity, parsed, null)
            )
        } catch (e: SwitchModelException) {
            // Only SwitchModelException is caught and reported here; any other exception leaves
            // run to its caller.
            CrashReporter.recordException(e)
        }
    }
}
