package app.events

import app.playlist4.Playlist

/** Posted on the event bus when a track list's content changed: open track lists reload. */
class ReloadTracksFragmentEvent

/** Posted when the bookmarks changed: an open bookmarks list (list type 8) reloads. */
class ReloadTracksFragmentBookmarksEvent

/** Posted when the favourites changed: an open favourites list (playlist type 15) reloads. */
class ReloadTracksFragmentFavoritesEvent

/** Posted when the history changed: an open history list (list type 6) reloads. */
class QueueFragment

/**
 * Posted when the play queue changed: an open queue list (list type 7) shows [playlist].
 * [adapter] is the list that changed it, which skips the event.
 */
class UpdateQueueAdapterEvent(@JvmField val adapter: Any?, @JvmField val playlist: Playlist)
