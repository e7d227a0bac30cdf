/*
 * Fetches one offset-based page of album results for a keyword and parses it into a new Playlist.
 * The refs are written so the caller can read back the request URL and the raw response.
 */
package app.playback

import app.fetch.TrackParser
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.AppConfig
import kotlin.jvm.internal.Ref

suspend fun fetchFormattedPage(tempRef: Ref.ObjectRef<Any?>, counter: Ref.IntRef, keyword:String, holder: Ref.ObjectRef<Any?>, owner: PlaylistAdapter, forceFlag: Boolean):Playlist{
    // The offset grows in steps of 200 per counter value, so a counter of 3 gives an offset of
    // 600.
    tempRef.element = AppConfig.offsetPageFormat.value.format(counter.element*200,keyword)
    holder.element = AppUtils2.getCommonCatalog()
            .requestAsync(owner.fragment.context,tempRef.element as String,false,null)
    val pageInfo = Playlist()
    // forceFlag is passed through to the parser unchanged.
    TrackParser.parseAlbumResults(holder.element as String, forceFlag, pageInfo)
    val playlist = pageInfo
    playlist.tracks.size
    return pageInfo
}
