package app.playback

import app.playlist4.PlaylistActions

/** A playback session's holder (sessionStart): [controller] loads the session's playlist. */
class PlaybackHolder(@JvmField val controller: PlaylistActions)
