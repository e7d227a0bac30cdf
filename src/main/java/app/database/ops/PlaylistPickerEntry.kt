package app.database.ops

/**
 * A playlist row offered in the "add to playlist" lists: its id, its name, and in [trackCount] how
 * often the track in question is already in it. It is the picker's row (PlaylistEntry), [trackCount]
 * its count, so ItemListDialogFragment marks the playlists that already hold the track.
 */
class PlaylistPickerEntry(id: Long, name: String, trackCount: Int) : app.ui.dialog.PlaylistEntry(id, name, trackCount)
