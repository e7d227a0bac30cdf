package app.playlist2

import android.content.Context

/**
 * A new playlist named [title] that holds every stored track below the folder [path] (the row at
 * [position]); the folder list refreshes after.
 */
class CommitPlaylistBlock(
    private val context: Context,
    private val title: String,
    private val adapter: PlaylistAdapter,
    private val position: Int,
    private val path: String,
) {
    suspend fun run() {
        exportTrackJob(context, title, adapter, position, path)
    }
}
