/*
 * Fetches one numbered page of results for a keyword and parses it into a new Playlist. The URL
 * and the raw response are left in tempRef and holder for the caller.
 */
package app.playback

import app.playlist4.Playlist
import app.support.AppUtils2
import app.fetch.TrackParser
import kotlin.jvm.internal.Ref
import java.util.Locale
import app.support.AppConfig

suspend fun fetchPageData(tempRef: Ref.ObjectRef<Any?>, keyword:String, counter: Ref.IntRef, holder: Ref.ObjectRef<Any?>, owner: PlaylistAdapter):Playlist{
    // Page numbers start at one, so a counter of 0 requests page 1.
    val page = counter.element + 1
    // Locale.US keeps the number formatting fixed whatever the device locale is.
    tempRef.element = String.format(Locale.US, AppConfig.keywordPageFormat.value, keyword.plus("."), page)
    val context = owner.fragment.context
    holder.element = AppUtils2.getCommonCatalog().requestAsync(context,tempRef.element as String,false,null)
    val pageInfo = Playlist()
    // On an error response, nothing is parsed and an empty Playlist is returned.
    if(!TrackParser.isErrorResponse(holder.element as String)) TrackParser.LIST_PARSER.parseInto(holder.element as String,pageInfo)
    val playlist = pageInfo
    playlist.tracks.size
    return pageInfo
}
