package s2

/** What Oa.OrderedComparator's default mode sorts by: a higher [priorityOf] sorts first. */
interface PaywallLauncher {
    fun priorityOf(item: Any?): Int
}
