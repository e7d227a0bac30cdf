/*
 * Returns the same Playlist instance it was given, filled in. A saved playlist (id not -1) is
 * copied into the cache without any expiry check. A new playlist is fetched by appending the
 * permalink to searchUrlFormat and parsing the response as a channel page.
 */
package app.fetch

import android.content.Context
import kotlinx.coroutines.withContext
import app.playlist4.Playlist
import app.database.ops.TrackLoader
import app.support.AppUtils2
import com.at.BaseApplication
import database.CopyToCacheTask
import database.IoDispatcher as DatabaseIoDispatcher

internal class PlaylistFetchTask(
    private val context: Context,
    private val permalink: String,
    private val playlist: Playlist,
) {

    suspend fun run(): Playlist {
        if (playlist.id != -1L) {
            val trackLoader = TrackLoader(
                context,
                playlist,
            )
            withContext(
                DatabaseIoDispatcher,
                CopyToCacheTask(trackLoader, context),
            )
            return playlist
        }
        val result: String
        // Unlike SearchResultsTask, the format string is used as is, with no format() call, before
        // the permalink is appended.
        val url = StringBuilder(PlaylistLoader2.searchUrlFormat.value)
                .append(permalink)
                .toString()
        var catalog = AppUtils2.getCommonCatalog()

        result = catalog.requestAsync(
            BaseApplication.mainActivity,
            url,
            false,
            null
        )
        // The parser writes its results directly into playlist, which is then returned.
        HtmlScraper.parseChannelPage(result, playlist)

        return playlist
    }
}
