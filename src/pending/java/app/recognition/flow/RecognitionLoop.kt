/*
 * Repeats recognition attempts on the ScanState held by PollingState until one returns a
 * FinalResult, whose result goes into resultHolder. Each Intermission pauses, restarts the
 * recorder and sets the next attempt's duration. The scope is checked before every attempt, so
 * cancellation stops the loop.
 */
package app.recognition.flow

import app.core.PollingState
import shazam.match.MatchResult
import app.media.Recorder
import app.scan.ScanState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlin.jvm.internal.Ref

class RecognitionLoop(
    private val state: PollingState,
    private val resultHolder: Ref.ObjectRef<MatchResult>,
) {
    private var delayMs = 3000L
    private lateinit var coroutineScope: CoroutineScope
    /**
     * Snapshot taken when run starts, used when retryMs is null. Example: with a 3000 default,
     * retryMs 5000 gives a 5000 attempt, and a later null returns to 3000. delayMs is not reset,
     * so a later run starts from the last value.
     */
    private var lastDelayMs = delayMs
    private val recognizer get() = state.recognizer as ScanState

    suspend fun run(scope: CoroutineScope) {
        coroutineScope = scope
        lastDelayMs = delayMs
        coroutineScope.ensureActive()

        val currentDuration = delayMs
        var outcome = recognizer.recognize(currentDuration)

        while (true) {
            when (outcome) {
                is Intermission -> {
                    // Without a retry delay the default one is used again
                    val nextDuration = outcome.retryMs ?: lastDelayMs
                    delayMs = nextDuration

                    delay(outcome.recordingIntermissionMs)

                    (state.recorder as Recorder).restart()
                }

                is FinalResult -> {
                    resultHolder.element = outcome.recognitionResult
                    return
                }
            }

            coroutineScope.ensureActive()
            val awaitedDuration = delayMs
            outcome = recognizer.recognize(awaitedDuration)
        }
    }
}
