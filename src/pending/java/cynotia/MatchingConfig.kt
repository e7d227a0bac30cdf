package cynotia

import jalvevex.ShazamMatchMapper
import polling.PollingState
import shazam.match.MatchFound

class MatchingConfig(
    matchResult: MatchFound,
    val pollingState: PollingState,
    val reducer: ShazamMatchMapper,
    val combiner: ShazamMatchMapper,
) {
    // Playback speed of the first matched media item, if any
    val initialValue: Double? = run {
        // Only the first matched item counts. No items or no speed gives null, which makes
        // cynoTia throw.
        val item = matchResult.matchedMediaItems.firstOrNull()
        val speed = item?.playbackSpeed
        if (item != null && speed != null) speed.toDouble() else null
    }

    // Duration in ms from the query signature
    val durationMillis: Long = matchResult.querySignature.durationMillis
}
