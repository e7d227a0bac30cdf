package model

import app.artist.Track

/**
 * Compares two tracks for the sort orders 1 to 4 (MusicUtils.filterTracksByMode): [byName] picks
 * the key, the name the lists show ("artist - title") for orders 1 and 2, the title alone for 3
 * and 4; [ascending] (orders 1 and 3) sorts A to Z, otherwise (2 and 4) Z to A. Case is ignored.
 * [kind] is 0 for track lists and 1 for track array lists; both compare alike.
 */
class TrackSortKey(
    private val byName: Boolean,
    private val ascending: Boolean,
    private val kind: Int
) : (Track, Track) -> Int {
    override fun invoke(first: Track, second: Track): Int {
        val a = if (byName) first.displayTitle else first.title
        val b = if (byName) second.displayTitle else second.title
        val result = String.CASE_INSENSITIVE_ORDER.compare(a, b)
        return if (ascending) result else -result
    }
}
