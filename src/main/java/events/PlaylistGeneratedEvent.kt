package events

import app.playlist4.Playlist

/** EventBus event: the playlist generator saved [playlist]. */
class PlaylistGeneratedEvent(@JvmField val playlist: Playlist)
