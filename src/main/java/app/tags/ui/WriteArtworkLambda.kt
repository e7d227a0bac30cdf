/*
 * Embeds cover art into file using url via CoverArtWriter, then logs the outcome on the main
 * thread.
 */
package app.tags.ui

import app.main.handlers.CrashReporter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WriteArtworkLambda( private val url: String, private val file: File) {

  suspend operator fun invoke(): Any {
    try {
      val ret = CoverArtWriter.embedCoverArt(file, url)
      return withContext(Dispatchers.Main) {
        EmbedCoverArtLogLambda( ret)()
      }
    } catch (ex: Exception) {
      CrashReporter.recordException(ex)
    }
    return Unit
  }
}
