/*
 * Builds a web URL for a track by testing type predicates in order and returning at the first
 * match. Feed tracks that are not playlist streams are resolved through resolveFeedUrl on the IO
 * dispatcher. When no URL can be built, the result is an empty string.
 */
package app.artist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.fetch.resolveFeedUrl

class UrlResolver( private val track: Track )
{
    suspend fun resolve() : String
    {
        val g = track
        val baseUrl = g.urlId

        if( g.isYoutube() )
        {
            return "https://youtu.be/$baseUrl"
        }

        if( g.isType30or40() )
        {
            if( g.isPlaylistStream() ) return baseUrl

            return withContext(Dispatchers.IO) { resolveFeedUrl(baseUrl) }
        }

        if( g.isNotLocal() )
        {
            if( g.isJamendoLike() )
            {
                if( g.isJamendo() ) {

                    val id = baseUrl.replace("JAT_", "")
                    return "http://mp3l.jamendo.com/?trackid=$id&format=mp31&u=0"
                }

                // A track that matches isJamendoLike but not isJamendo gets "" rather than its raw
                // urlId.
                return ""
            }

            return baseUrl
        }

        if( g.isPodcast() )
        {
            return baseUrl.replace("POD_", "")
        }

        if( g.isTypeFifty() ) return baseUrl
        // A local track that is neither a podcast nor type fifty gets "".
        return ""
    }
}
