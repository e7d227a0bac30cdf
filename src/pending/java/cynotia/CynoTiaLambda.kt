package cynotia

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import segments.SegmentMatcher
import shazam.match.MatchFound
import kotlin.coroutines.coroutineContext

// Emits a mapped match result at each poll time that follows the adjusted start
suspend fun FlowCollector<Any?>.cynoTia(config: MatchingConfig) {
    val pollingState = config.pollingState
    val initialDelay = config.durationMillis
    // Throws when initialValue is null.
    val start = config.initialValue!! + initialDelay  // adjusted start time

    if (!coroutineContext.isActive) return

    // Find the first poll time strictly after adjusted start
    var pollTime = (pollingState.primaryTimes + pollingState.secondaryTimes).sorted()
        .firstOrNull { (it > start) } ?: return

    var waitMs = pollTime - start  // delay until first relevant poll time

    delay(waitMs.toLong())  // wait for first poll time

    do {
        val current = pollTime
        val matched = mutableListOf<Any?>()
        for (item in pollingState.mediaItems) {
            val segments = item.segments()
            // Only positive times are divided by 1000. Zero and negative times pass unchanged.
            val adjustedTime = if (current > 0) (current / 1000) else current
            if (segments.any { segment -> SegmentMatcher.covers(segment, adjustedTime) }) {
                matched.add(item)
            }
        }
        val merged = pollingState.fixedItems + matched
        val match = MatchFound(merged, pollingState.lastMatch.querySignature)
        // The reducer gets the poll time with the initial delay taken off.
        val reduced = config.reducer.invoke(match, current - initialDelay) as MatchFound
        val result = config.combiner.invoke(reduced, waitMs)
        emit(result)
        if (!coroutineContext.isActive) return

        // Find next poll time after the current one
        val next = (pollingState.primaryTimes + pollingState.secondaryTimes).sorted()
            .firstOrNull { (it > current) } ?: return
        waitMs = next - current
        pollTime = next
        delay(waitMs.toLong())  // loop back
    } while (true)
}
