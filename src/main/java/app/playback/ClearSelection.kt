/*
 * Ends the adapter's loading state by calling setLoading(false).
 */
package app.playback

suspend fun clearSelection(owner: PlaylistAdapter){
    owner.setLoading(false)
}
