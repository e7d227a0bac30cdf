package app.defaults

/** The state of an Apple Music playlist import: not started, done, or failed (FailedResult). */
sealed class SongListUpdater

/** No import has finished yet. */
object EmptyState : SongListUpdater()

/** The playlists were imported and saved. */
object SucceededResult : SongListUpdater()
