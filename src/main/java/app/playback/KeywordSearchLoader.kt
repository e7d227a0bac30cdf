/*
 * Fetches a keyword search and parses it with TrackParser.LIST_PARSER into a new Playlist. The URL
 * format is filled with the keyword plus a trailing period and the number 1. The URL goes into
 * resultRef and the raw response into queryRef for the caller.
 */
package app.playback

import app.fetch.TrackParser
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.AppConfig
import java.util.Locale
import kotlin.jvm.internal.Ref

class KeywordSearchLoader(
    private val resultRef: Ref.ObjectRef<String?>,
    private val keyword: String,
    private val queryRef: Ref.ObjectRef<String?>,
    private val view: PlaylistAdapter
) {

    suspend operator fun invoke(): Playlist {
        val formattedQuery =
            String.format(
                Locale.US,
                AppConfig.getKeywordSearchUrlFormat(),
                "$keyword.",
                1
            )
        resultRef.element = formattedQuery
        val downloader = AppUtils2.getCommonCatalog()
        val context = view.fragment.context
        val url = resultRef.element
        queryRef.element = downloader.requestAsync(context, url!!, false, null)
        val playlist = Playlist()
        // When the response counts as an error, parsing is skipped and the caller gets an empty
        // playlist.
        if (!TrackParser.isErrorResponse(queryRef.element!!)) {
            TrackParser.LIST_PARSER.parseInto(queryRef.element!!, playlist)
        }
        playlist.tracks.size
        return playlist
    }
}
