package com.applovin.impl.sdk

import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist

/**
 * A step posted to the main thread; [kind] picks it. 19: the saved queue that
 * database.AtDatabaseHelper loaded when the database opened becomes the playback queue, at the
 * saved position (Options.playlistPosition and positionMs), unless a queue is already set.
 */
class u_2(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> if (PlaybackQueue.playlist.isEmpty()) PlaybackQueue.setPlaylist(target as Playlist, 4)
        }
    }
}
