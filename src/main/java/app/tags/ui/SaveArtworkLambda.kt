/*
 * Fetches the artwork entry named by sourceName from the common catalog as a .jpg file. It then
 * hands outputName and that file to WriteArtworkLambda on the IO dispatcher and returns that
 * step's result.
 */
package app.tags.ui

import app.util.getCommonCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveArtworkLambda(private val sourceName: String, private val outputName: String) {

  suspend operator fun invoke(): Any {
    val file = getCommonCatalog().fetchData(sourceName, "artwork", ".jpg")
    return withContext(Dispatchers.IO) {
      WriteArtworkLambda( outputName, file)()
    }
  }
}
