/*
 * Turns a track's urlId into a playable location by testing the track's type predicates in a fixed
 * order and returning from the first that matches, so a track that matches several takes the
 * earliest branch. Feed tracks are resolved through resolveFeedUrl on the IO dispatcher, which is
 * why the method suspends. Most other branches prefer the suffix from MediaTextUtils.getIdSuffix
 * and, when it is missing, build a value from urlId and an AppConfig template or prefix.
 */
package app.artist

import android.os.Environment
import app.support.DropboxFiles
import app.support.MediaTextUtils
import app.support.AppConfig
import app.fetch.resolveFeedUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PathResolver( private val track: Track )
{
    suspend fun resolve() : String
    {
        val g = track

        // Playlist streams are excluded here and go on to the later checks.
        if (g.isType30or40() && !g.isPlaylistStream())
        {
            val baseUrl = g.urlId

            return withContext(Dispatchers.IO) { resolveFeedUrl(baseUrl) }
        }

        if( g.isJamendo() )
        {
            val id = MediaTextUtils.getIdSuffix(g.urlId)
            // Only an empty suffix counts as missing here, while later branches also treat a blank
            // one as missing. The fallback joins the configured prefix with urlId after removing
            // every "JAT_", e.g. "JAT_123" gives prefix + "123".
            return if( id.isEmpty() )
            {
                val value = AppConfig.jamendoPrefix.value as String?
                val id2 = g.urlId.replace( "JAT_", "" )
                value + id2
            }
            else id
        }

        if( g.isSpreaker() )
        {
            val urlId = g.urlId
            val tmp = MediaTextUtils.getIdSuffix(urlId)
            return if( tmp.isBlank() ) {

                // The configured format gets the whole urlId as its only argument, and a null
                // config value throws at the !! assertion.
                val value = AppConfig.spreakerFormat.value as String?
                return String.format(value!!, urlId)
            }
            else tmp
        }

        if( g.isPodcast() )
        {
            val urlId = g.urlId
            val tmp = MediaTextUtils.getIdSuffix(urlId)

            return if( tmp.isBlank() ) {

                // Without a suffix, every "POD_" is removed from urlId, e.g. "POD_42" gives "42".
                val id2 = urlId.replace("POD_", "")
                id2
            }
            else tmp
        }

        // The nested negations route by elimination: a track that is neither hearthis nor audius
        // reaches the type-fifty or plain case, an audius track reaches the block after it, and a
        // hearthis track reaches the last block.
        if( !g.isHearthis())
        {
            if( !g.isAudius())
            {
                // A track matching no earlier check is returned as its raw urlId.
                if( g.isTypeFifty())
                {
                    val cloudFiles = DropboxFiles
                    DropboxFiles

                    // A preview maps to a file under the external storage's Music/atplayer/Dropbox
                    // folder. A leading slash is dropped so the join has no double slash, e.g.
                    // "/a.mp3" becomes ".../Dropbox/a.mp3".
                    if( g.isPreview() ) {
                        var path = g.urlId

                        if( path.startsWith("/")) {
                            path = path.substring(1)
                        }

                        return Environment.getExternalStorageDirectory()
                            .toString() + "/Music/atplayer/Dropbox/" + path
                    }

                    // A non-preview track takes its path from DropboxFiles.findFilePath.
                    return cloudFiles.findFilePath(g.urlId)
                }
                else return g.urlId
            }

            // AUDIUS
            val urlId = g.urlId
            val tmp = MediaTextUtils.getIdSuffix(urlId)
            return if( tmp.isBlank() ) {
                val urlFormat = AppConfig.audiusFormat.value
                String.format(urlFormat, urlId)
            }
            else tmp
        }

        // HEARTHIS
        val urlId = g.urlId
        val tmp = MediaTextUtils.getIdSuffix(urlId)

        // Without a suffix, the raw urlId is used.
        return if( tmp.isBlank() ) urlId
        else tmp
    }
}
