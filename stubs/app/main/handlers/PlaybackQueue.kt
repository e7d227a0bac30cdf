// Interim stand-in for the first-commit app/main/handlers/PlaybackQueue.kt, which the playback
// issue brings in from src/pending: only what BaseApplication reads, an empty unshuffled queue.
// Delete this file when PlaybackQueue is brought in.
package app.main.handlers

object PlaybackQueue {
    var isShuffled = false
    val isCurrentTrackNotLocal: Boolean
        get() = true
}
