/*
 * Searches the catalog for a query and returns the matching tracks. The class implements the
 * suspend (CoroutineScope) function type so that it can be passed directly as a withContext block,
 * and invoke ignores its scope.
 */
package app.fetch

import android.content.Context
import app.artist.Track
import app.support.AppUtils2
import app.support.MediaTextUtils
import app.playlist4.Playlist
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

internal class SearchResultsTask(
  private val context: Context,
  private val query: String,
) : suspend (CoroutineScope) -> ArrayList<Track> {

  /** The search as the block of `withContext(dispatcher, SearchResultsTask(context, query))`. */
  override suspend fun invoke(scope: CoroutineScope): ArrayList<Track> = run()

  suspend fun run(): ArrayList<Track> {
    var playlist = ArrayList<Track>()
    val queryEnc = MediaTextUtils.urlEncodeKeyword(query)
    // A blank encoded query returns an empty list without sending any request.
    if (queryEnc.isBlank()) {
      return playlist
    }
    val result: String
    // The search format is applied with Locale.US and the argument 0, and the encoded query is
    // then appended.
    val url: String = "${
      PlaylistLoader2.searchUrlFormat.value.format(
        Locale.US,
        0,
      )
    }$queryEnc"
    var catalog = AppUtils2.getCommonCatalog()

    result = catalog.requestAsync(
      context,
      url,
      false,
      null,
    )
    // An empty response gives an empty list. Otherwise the tracks come from a temporary playlist
    // filled by the channel parser.
    if (result.isNotEmpty()) {
      val searchPlaylist = Playlist()
      HtmlScraper.parseChannelPage(result, searchPlaylist)
      playlist = searchPlaylist.tracks
    }
    return playlist
  }
}
