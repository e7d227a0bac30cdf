/*
 * Outcome that ends RecognitionLoop, carrying the result it stores.
 */
package app.recognition.flow

import shazam.match.MatchResult

data class FinalResult(
    val recognitionResult: MatchResult
) : DelayedTask()
