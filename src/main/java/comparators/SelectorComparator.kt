package comparators

/**
 * Orders items by a two-argument compare function, [delegate]. [mode] tells the callers apart:
 * MusicUtils passes 5 (track lists) and 6 (track array lists), which both hand the pair to the
 * delegate and take its result; those are the modes 5 and 6 of the first-commit
 * Oa/OrderedComparator (src/pending/java), whose other modes nobody here calls.
 */
class SelectorComparator<T>(private val delegate: (T, T) -> Int, private val mode: Int) : Comparator<T> {
    override fun compare(first: T, second: T): Int = delegate(first, second)
}
