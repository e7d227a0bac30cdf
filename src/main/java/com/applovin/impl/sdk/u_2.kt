package com.applovin.impl.sdk

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist

/**
 * A step posted to the main thread; [kind] picks it. 19: the saved queue that
 * database.AtDatabaseHelper loaded when the database opened becomes the playback queue, at the
 * saved position (Options.playlistPosition and positionMs), unless a queue is already set.
 * 21: the keyboard over the activity [target] (the playlist generator as it starts) goes away.
 */
class u_2(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> if (PlaybackQueue.playlist.isEmpty()) PlaybackQueue.setPlaylist(target as Playlist, 4)
            21 -> {
                val activity = target as Activity
                val input = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                input.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
            }
        }
    }
}
