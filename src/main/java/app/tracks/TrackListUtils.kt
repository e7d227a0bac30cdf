package app.tracks

import app.playlist2.BrowserItem

/** Sorting of the folder browser's entries by the local sort order (Options.localTracksOrder). */
object TrackListUtils {
    /**
     * The orders of the sort picker: 1 name A to Z, 2 name Z to A, 3 title A to Z, 4 title Z to A,
     * 7 oldest first, 8 newest first; any other value sorts by name.
     */
    @JvmStatic
    fun filterArrayTracksByMode(mode: Int, items: List<BrowserItem>): List<BrowserItem> = when (mode) {
        2 -> items.sortedByDescending { it.sortKey }
        3 -> items.sortedBy { it.title.lowercase() }
        4 -> items.sortedByDescending { it.title.lowercase() }
        7 -> items.sortedBy { it.modified }
        8 -> items.sortedByDescending { it.modified }
        else -> items.sortedBy { it.sortKey }
    }
}
