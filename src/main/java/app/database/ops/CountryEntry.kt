package app.database.ops

/**
 * A playlist row offered in the "add to playlist" lists: its id, its name, and in [iso] how often
 * the track in question is already in it. It is the picker's row (PlaylistEntry), [iso] its count, so
 * ItemListDialogFragment marks the playlists that already hold the track.
 */
class CountryEntry(id: Long, country: String, val iso: Int) : app.ui.dialog.PlaylistEntry(id, country, iso)
