package app.playlist3

import android.content.DialogInterface
import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import com.at.MainActivity
import database.CacheWriteBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The playlist menu's "reset" (PlaylistDialogClickListener mode 0): the stored tracks go and the
 * paging starts again from the first page, so the next open loads the playlist afresh.
 */
internal suspend fun Playlist.resetPlaylist(activity: MainActivity, adapter: PlaylistAdapter, dialog: DialogInterface) {
    val playlist = this
    val reset = CacheWriteBlock({ db ->
        playlist.continuation = ""
        playlist.page = 0
        playlist.tracks.clear()
        playlist.trackCount = 0
        PlaylistStore.savePlaylist(db, playlist)
        PlaylistStore.replacePlaylistTracks(db, playlist.id, emptyList())
    }, activity)
    coroutineScope { reset.invoke(this) }
    refreshAfter(adapter, dialog)
}

/** The playlist menu's "clear cache" (mode 1): the tracks stored for the playlist are removed. */
internal suspend fun Playlist.clearPlaylistCache(activity: MainActivity, adapter: PlaylistAdapter, dialog: DialogInterface) {
    val playlistId = id
    val clear = CacheWriteBlock({ db -> PlaylistStore.replacePlaylistTracks(db, playlistId, emptyList()) }, activity)
    coroutineScope { clear.invoke(this) }
    tracks.clear()
    refreshAfter(adapter, dialog)
}

private suspend fun refreshAfter(adapter: PlaylistAdapter, dialog: DialogInterface) {
    coroutineScope { PlaylistFetchLambda(adapter).invoke(this) }
    withContext(Dispatchers.Main) { dialog.dismiss() }
}
