/*
 * Logs at debug level whether embedding the cover art succeeded, and returns the Int that Log.d
 * gives back.
 */
package app.tags.ui

import android.util.Log

class EmbedCoverArtLogLambda( private val success: Boolean) {
  suspend operator fun invoke() : Int {
    return Log.d(
      "20241113",
      if (success)
        "embedCoverArt: Cover art updated"
      else "embedCoverArt: Failed to update cover art"
    )
  }
}
