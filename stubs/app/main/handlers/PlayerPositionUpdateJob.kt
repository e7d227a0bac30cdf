// Interim stand-in for the first-commit app/main/handlers/PlayerPositionUpdateJob.kt, which the
// playback issue brings in from src/pending with PlayerService. BaseApplication runs it only for a
// shuffled queue, which the interim PlaybackQueue never is. Delete this file when it is brought in.
package app.main.handlers

class PlayerPositionUpdateJob {
    fun run() {}
}
