/*
 * Builds a catalog URL from a keyword, requests it and parses the response into a new playlist.
 * The two Ref holders receive the built URL and the raw response, so the caller can read both
 * after the call.
 */
package app.playback

import android.content.Context
import app.fetch.TrackParser
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.AppConfig
import java.util.Locale
import kotlin.jvm.internal.Ref

internal suspend fun loadKeywordPlaylist(
    textRef: Ref.ObjectRef<String?>,
    keyword: String,
    urlRef: Ref.ObjectRef<String?>,
    tab: PlaylistAdapter
): Playlist {
    val baseUrl = AppConfig.urlFormat.value
    // The keyword gets a trailing dot and fills the first format slot; 1 fills the second.
    val paddedKeyword = keyword.plus(".")
    val formattedUrl = String.format(Locale.US, baseUrl, paddedKeyword, 1)
    textRef.element = formattedUrl
    val httpClient = AppUtils2.getCommonCatalog()
    val context = tab.fragment.context
    val headerSource = textRef.element
    val responseUrl = httpClient.requestAsync(context, headerSource!!, false, null)
    urlRef.element = responseUrl
    val requestUrl = Playlist()
    val isErrorResponse = TrackParser.isErrorResponse(urlRef.element!!)
    // An error response returns an empty playlist instead of throwing.
    if (!isErrorResponse) {
        TrackParser.LIST_PARSER.parseInto(urlRef.element!!, requestUrl)
    }
    val trackCount = requestUrl.tracks.size
    return requestUrl
}
