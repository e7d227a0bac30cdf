/*
 * Suspending wrapper that asks TagLibWrapper whether the file at path has cover art.
 */
package app.tags.ui

import com.at.tags.TagLibWrapper

class HasCoverArtLambda(private val path: String) {

  suspend operator fun invoke(): Boolean {
    return TagLibWrapper.hasCoverArt(path)
  }
}
