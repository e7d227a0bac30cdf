package app.filter

import callbacks.ClickLambda
import mapping.ResultMapper
import shazam.match.MatchFound
import shazam.match.MatchedMediaItem
import ranges.isWithin
import java.util.ArrayList

/**
 * Keeps the items whose time skew lies in one of their skew ranges; falls back when none is left.
 */
private fun MatchFilter.mapSkew(matchFound: MatchFound): MatchFound {

    // An empty match is returned unchanged, and fallback is not called.
    val matchedMediaItems = matchFound.matchedMediaItems

    return if (matchedMediaItems.isEmpty()) matchFound else {

        val filteredMediaItems = ArrayList<MatchedMediaItem>()

        matchedMediaItems.forEach {

            val skewRanges = it.skewRanges()
            val timeSkew = it.timeSkew
            if (skewRanges.isEmpty() || timeSkew == null) {
                // if we have both of these we do the following check
                filteredMediaItems.add(it)
            } else if (skewRanges.any { within ->
                    within.isWithin(timeSkew)
                }) filteredMediaItems.add(it)

        }

        // Fallback runs only when every item was dropped; its result must be a MatchFound, or the
        // cast throws ClassCastException.
        if (filteredMediaItems.isEmpty()) {
            fallback.invoke(matchFound) as MatchFound
        } else
            MatchFound(filteredMediaItems, matchFound.querySignature)
    }
}

/**
 * Keeps the items whose time ranges hold the playback speed added to the query duration
 * (divided by 1000 when positive); falls back when none is left.
 */
private fun MatchFilter.mapSpeed(matchFound: MatchFound): MatchFound {

    val matchedMediaItems = matchFound.matchedMediaItems

    return if (matchedMediaItems.isEmpty()) matchFound else {

        val filteredMediaItems = ArrayList<MatchedMediaItem>()

        matchedMediaItems.forEach {

            val timeRanges = it.timeRanges()
            val playbackSpeed = it.playbackSpeed
            if (timeRanges.isEmpty() || playbackSpeed == null) {
                // if we have both of these we do the following check
                filteredMediaItems.add(it)
            } else {
                // Example: speed 1 with a 4 999 ms query sums to 5 000 and is checked as 5.0. A
                // sum of zero or less is checked unscaled.
                val time = (playbackSpeed.toDouble() + matchFound.querySignature.durationInMs).let { sum ->
                    if (sum > 0) sum / 1_000 else sum
                }
                if (timeRanges.any { within ->
                        within.isWithin(time)
                    }) filteredMediaItems.add(it)
            }
        }

        if (filteredMediaItems.isEmpty()) {
            fallback.invoke(matchFound) as MatchFound
        } else
            MatchFound(filteredMediaItems, matchFound.querySignature)
    }
}

class MatchFilter(
    val fallback: ResultMapper,
    val type: Int
) : ClickLambda
{
    // Any type other than TIMESKEW filters by speed. value must be a MatchFound, or the cast
    // throws.
    override fun invoke(value: Any): Any {
        return when (type) {
            TIMESKEW -> {
                mapSkew(value as MatchFound)
            }
            else -> {
                mapSpeed(value as MatchFound)
            }
        }

    }

    companion object {
        const val TIMESKEW = 0
    }
}
