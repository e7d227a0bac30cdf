package app.search

/** A search-list row: a plain suggestion, a keyword from the search history (which can be deleted), or a popular keyword. */
enum class SuggestionType { SUGGESTION, HISTORY, HOT }
