// Interim stand-in for the first-commit src/pending/java/app/util3/AppUtils.kt, a class that the
// shrinker merged with library code (Compose runtime and modifiers, coroutine channels, Ktor's
// URL builder, charset codecs, Guava's future helpers: about 96 names under other names) and
// that stays in src/pending. Only the AI song generator's details files (readDetails,
// writeMetadataFiles, called by app.lantenix.SongGenerationTask), with the first-commit bodies.
// The first commit reads and writes them as music.WavDetails, which exists nowhere; the
// generator's own parse (app.lantenix.ParsedPromptOutput) holds the same fields, but no model
// name: the title line's "(model)" is read off and not kept. Delete this file when the real one
// is brought in.
package app.util3

import app.lantenix.ParsedPromptOutput
import java.io.File
import java.nio.charset.Charset
import java.util.Calendar

abstract class AppUtils {
    companion object {
        /** The song's details, one "key = value" line each, in the order writeMetadataFiles writes them. */
        @JvmStatic
        fun readDetails(detailsFile: String): ParsedPromptOutput {
            val details = File(detailsFile).readLines(charset = Charset.forName("UTF-8"))
            // "title = Night Run (v2)" gives the title "Night Run" (the model "v2" is not kept).
            val title = details[0].parseDetail().let {
                if (it.contains("(") && it.contains(")")) it.split("(", limit = 2)[0].trim() else it
            }
            return ParsedPromptOutput(
                title = title,
                genre = details[1].parseDetail(),
                prompt = details[2].parseDetail(),
                coverArtPrompt = details[3].parseDetail(),
                coverArtNoLabelPrompt = details[4].parseDetail(),
                sfx = details[5].parseDetail(),
                vocals = details[6].parseDetail(),
                vocalsStructured = details[7].parseDetail(),
                description = details[8].parseDetail(),
                keywords = details[9].parseDetail(),
                codeName = details[10].parseDetail(),
                bpm = details[11].parseDetail(),
                genreInput = details[12].parseDetail(),
                promptInput = details[13].parseDetail(),
                language = "",
                letter = "",
            )
        }

        @JvmStatic
        fun String.parseDetail(): String = substringAfter("=").trim()

        /** Writes the song's description file and its details file (which readDetails reads back). */
        @JvmStatic
        fun writeMetadataFiles(wavDetails: ParsedPromptOutput, descriptionFile: String, detailsFile: String) {
            val keywords = wavDetails.keywords
            val sfx = wavDetails.sfx
            val prompt = wavDetails.prompt
            val description = wavDetails.description
            // Read once so both files carry the same year.
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            File(descriptionFile).bufferedWriter(charset = Charset.forName("UTF-8")).use { writer ->
                writer.write("${wavDetails.title}\n")
                writer.write("\n")
                writer.write("$description\n")
                writer.write("\n")
                writer.write("$prompt\n")
                writer.write("$sfx\n")
                writer.write("\n")
                writer.write("$keywords\n")
                writer.write("\n")
                writer.write("Created by Tune Studio\n")
                writer.write("https://www.tunestudio.example\n\n")
                writer.write("Copyright \u00a9 $currentYear Example Corp.\n")
            }
            File(detailsFile).bufferedWriter(charset = Charset.forName("UTF-8")).use { writer ->
                writer.write("title = ${wavDetails.title}\n")
                // readDetails reads by position, so this order has to line up with its indexes.
                listOf(
                    "genre = ${wavDetails.genre}",
                    "prompt = $prompt",
                    "coverArtPrompt = ${wavDetails.coverArtPrompt}",
                    "coverArtNoLabelPrompt = ${wavDetails.coverArtNoLabelPrompt}",
                    "sfx = $sfx",
                    "vocals = ${wavDetails.vocals}",
                    "vocalsStructured = ${wavDetails.vocalsStructured}",
                    "description = $description",
                    "keywords = $keywords",
                    "codeName = ${wavDetails.codeName}",
                    "bpm = ${wavDetails.bpm}",
                    "genreInput = ${wavDetails.genreInput}",
                    "promptInput = ${wavDetails.promptInput}",
                    "",
                    "Created by Tune Studio",
                    "https://www.tunestudio.example",
                    "",
                    "Copyright \u00a9 $currentYear Example Corp.",
                ).forEach { line -> writer.write(line + "\n") }
            }
        }
    }
}
