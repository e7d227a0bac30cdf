package app.artist

import app.playback.SearchLauncher

/**
 * Hands [url] to the search launcher as a keyword.
 */
internal suspend fun openUrlKeyword(url: String) {
    // Callers switch to the main dispatcher before invoking this.
    SearchLauncher.openSearchLink(url)
}
