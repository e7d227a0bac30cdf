/*
 * Holds one playlist's identity, paging cursor, query settings and loaded tracks as mutable fields
 * that the loading functions fill in place. The helpers derive a display title and report whether
 * tracks or a further page exist.
 */
package app.playlist4

import app.artist.Track
import app.ui.support.UiHelpers

data class Playlist(
    var id: Long = -1,
    var providerId: String = "",
    var provider: Int = -1,
    var title: String = "",
    var coverArt: String = "",

    var position: Int = 0,
    var continuation: String = "",
    var page: Int = 0,

    var type: Int = -1,
    var channelId: String = "",
    var description: String = "",
    var sortOrder: Int = 0,
    var keyword: String = "",
    var trackCount: Int = 0,
    var typeFilter: String = "",

    var retentionMs: Long = -1L,

    var tracks: ArrayList<Track> = ArrayList()
) {

    /** The page address of a catalogue playlist, and its poster picture. */
    var permalink: String = ""
    var posterUrl: String = ""

    /**
     * A title of exactly two characters is passed to localizeShortTitle, falling back to the raw
     * title when the result is blank. Any other title is returned unchanged.
     */
    val displayTitle: String get() {
        if (title.length == 2) {
            val localized = UiHelpers.localizeShortTitle(title)
            return if (localized.isBlank()) title else localized
        }
        return title
    }

    val displayTitleSafe: String get() {
        if (title.length == 2) {
            val localized = UiHelpers.localizeShortTitle(title)
            return if (localized.isBlank()) title else localized
        }
        // Unlike displayTitle, longer titles are also localized, through localizeTitle, with the
        // same blank fallback.
        val localized = UiHelpers.localizeTitle(title)
        return if (localized.isBlank()) title else localized
    }

    fun isEmpty() = tracks.isEmpty()
    fun hasTracks() = tracks.isNotEmpty()

    /** A next page can be fetched: a continuation is stored and is not the "end" mark. */
    fun hasContinuation() = continuation.isNotEmpty() && continuation != "end"
}
