/*
 * Delegates to PlaylistAdapter.refreshMainActivity, the same call refreshAdapterJob makes.
 */
package app.playlist2

internal suspend fun refreshListJob(adapter: PlaylistAdapter) {
    PlaylistAdapter.refreshMainActivity(adapter)
}
