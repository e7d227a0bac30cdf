/*
 * Stores the adapter's own playlist back through the adapter's storePlaylist method.
 */
package app.playback

// ---------------------------------------------------------------------------
// Lambda body — persist the adapter's playlist
// ---------------------------------------------------------------------------
internal suspend fun restorePlaybackTask(holder: PlaylistAdapter) {
    val playlist = holder.playlist
    // The adapter receives the same playlist object it already holds.
    holder.storePlaylist(playlist)
}
