package app.player.listeners

/** What the player asks for when a track has played to its end. */
typealias TrackRequest = () -> Any?
