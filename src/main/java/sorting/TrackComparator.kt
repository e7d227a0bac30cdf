package sorting

import app.artist.Track

/**
 * Orders tracks by their modified time, for the sort orders 7 and 8 (MusicUtils): kinds 9 and 10
 * put the oldest first (order 7), kinds 11 and 12 the newest first (order 8). The odd kinds serve
 * track lists, the even ones track array lists; they compare alike.
 */
class TrackComparator(private val kind: Int) : Comparator<Track> {
    override fun compare(first: Track, second: Track): Int =
        when (kind) {
            11, 12 -> second.modified.compareTo(first.modified)
            else -> first.modified.compareTo(second.modified)
        }
}
