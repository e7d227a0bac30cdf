/*
 * Goes through the same steps as CountSearchLoader. It fills the count-search URL format with 0
 * and the query, stores the URL in resultRef, downloads it through the common catalog and stores
 * the response in queryRef. It then parses album results into a new Playlist with the reload flag.
 */
package app.playback

import app.fetch.TrackParser
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.AppConfig
import kotlin.jvm.internal.Ref

class SearchQueryLoader(
    private val resultRef: Ref.ObjectRef<String?>,
    private val query: String?,
    private val queryRef: Ref.ObjectRef<String?>,
    private val view: PlaylistAdapter,
    private val reload: Boolean
) {

    suspend operator fun invoke(): Playlist {
        val formattedQuery =
            String.format(
                AppConfig.getCountSearchUrlFormat(),
                0,
                query
            )
        resultRef.element = formattedQuery
        val downloader = AppUtils2.getCommonCatalog()
        val context = view.fragment.context
        val url = resultRef.element
        // A null URL or a null response throws NullPointerException at these !! checks.
        queryRef.element = downloader.requestAsync(context, url!!, false, null)
        val playlist = Playlist()
        TrackParser.parseAlbumResults(queryRef.element!!, reload, playlist)
        playlist.tracks.size
        return playlist
    }
}
