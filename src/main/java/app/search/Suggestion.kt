package app.search

import app.playlist4.Playlist

/** One row of the search list: its keyword, what kind of row it is, an image name or id, and the playlist it opens. */
data class Suggestion(
    val keyword: String,
    val type: SuggestionType,
    val image: String = "",
    val playlist: Playlist? = null,
)
