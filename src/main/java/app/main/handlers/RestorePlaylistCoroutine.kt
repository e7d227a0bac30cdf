/*
 * Stores the playlist in the search page's adapter holder when that page reference resolves, then
 * sets it as the pager's playlist.
 */
package app.main.handlers

import app.playlist4.Playlist
import com.at.MainActivity

internal suspend fun MainActivity.restorePlaylist(playlist: Playlist) {
    searchPageRef?.get()?.adapterHolder?.storePlaylist(playlist)
    setPlaylistPager(playlist)
}
