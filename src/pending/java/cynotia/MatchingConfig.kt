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
    // Time in ms at which the query audio starts in the first matched media item, if any
    val initialValue: Double? = run {
        // Only the first matched item counts. No items gives null, which makes cynoTia throw.
        val item = matchResult.matchedMediaItems.firstOrNull()
        val start = item?.audioStartTimestamp?.timeMillis
        if (item != null && start != null) start.toDouble() else null
    }

    // Duration in ms from the query signature
    val durationMillis: Long = matchResult.querySignature.durationMillis
}
