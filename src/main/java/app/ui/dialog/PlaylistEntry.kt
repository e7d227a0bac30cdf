package app.ui.dialog

/**
 * One row of the "add to playlist" picker: a stored playlist ([id], [name], its track [count]).
 * The picked row comes back to the caller with [newName] set when the user typed a name for a
 * new playlist, [pinnedId] for a bookmark's playlist (-1 for none) and [selectedCountry] for a
 * regional list.
 */
open class PlaylistEntry(var id: Long, var name: String, var count: Int = 0) {
	var newName: String = ""
	var pinnedId: Long = -1L
	var selectedCountry: String = ""
}
