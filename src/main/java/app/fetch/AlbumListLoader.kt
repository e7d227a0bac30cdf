/*
 * Fills the given Playlist with the items of an artist track and returns that same, mutated
 * Playlist. A provider check on the track picks the request URL, the common catalog fetches it,
 * and the JSON is parsed in one of three shapes. The resulting list replaces the playlist's
 * tracks, and its first entry supplies the cover. The load runs either through load directly or
 * through the class used as a suspend function value on a CoroutineScope, which simply delegates
 * to load.
 */
package app.fetch

import app.artist.Track
import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.support.AppConfig
import app.support.AppUtils2
import app.text.StringUtils
import com.at.MainActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

/**
 * AlbumListLoader
 * Loads the album or single track list for a given artist track into the playlist.
 */
class AlbumListLoader (
    private val album: Playlist,
    private val track: Track,
    private val activity: MainActivity?
) : suspend (CoroutineScope) -> Playlist {

    /** The load as the block of `withContext(Dispatchers.IO, ...)` (app.playlist4.PlaylistRefresher). */
    override suspend fun invoke(scope: CoroutineScope): Playlist = load()

    suspend fun load(): Playlist {
        album.title = track.title
        album.channelId = track.urlId
        var listUrl: String?
        // Request url
        if (track.isProvider216() || track.isProvider218()) {
            // The URL is the AppConfig template, the track's urlId and the suffix, joined by
            // StringUtils.joinParts.
            listUrl = StringUtils.joinParts(AppConfig.singlesUrlTemplate.value, track.urlId, AppConfig.singlesUrlSuffix.value)
        } else if (track.isProvider217()) {
            listUrl = StringUtils.joinParts(AppConfig.albumsUrlTemplate.value, track.urlId, AppConfig.albumsUrlSuffix.value)
        } else {
            // The "JAT_" prefix is stripped from the urlId before joining, so "JAT_42" contributes
            // "42".
            listUrl = StringUtils.joinParts(AppConfig.jatUrlTemplate.value, track.urlId.replace("JAT_", ""), AppConfig.jatUrlSuffix.value)
        }

        // Request data
        val catalog = AppUtils2.getCommonCatalog()
        val results = catalog.requestAsync(activity, listUrl, false, null)
        // The parse shape is picked by provider. 216 or Jamendo expects an object with "albums"
        // and "tracks", 217 expects a top-level array, and everything else, including 218, expects
        // an object with "tracks".
        val mainAlbums: ArrayList<Track> = if (track.isProvider216()
            || track.isJamendo()
        ) {
            // Albums of the artist, followed by its first track
            var list = ArrayList<Track>()
            if (results.isNotEmpty()) {
                try {
                    val json = JSONObject(results)
                    val albums = json.optJSONArray("albums")
                    if (albums != null) {
                        val length = albums.length()
                        for (i in 0 until length) {
                            val item = albums.optJSONObject(i)!!
                            // Each album object becomes a Track through parseVideo, in array
                            // order.
                            list.add(MediaParser.parseVideo(item))
                        }
                    }
                    val tracks = json.optJSONArray("tracks")
                    if (tracks != null && tracks.length() > 0) {
                        // Only the first element of "tracks" is appended, after all albums, and it
                        // is parsed as an artist.
                        val item = tracks.optJSONObject(0)!!
                        list.add(MediaParser.parseProviderArtist(item))
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is recorded and the list is reset, so items parsed before the
                    // error are dropped as well.
                    CrashReporter.recordException(e)
                    list = ArrayList()
                }
            }
            list
        } else if (track.isProvider217()) {
            val albumTitle = track.title
            var list = ArrayList<Track>()
            if (results == null || !results.isBlank()) {
                try {
                    val array = JSONArray(results)
                    val length = array.length()
                    for (i in 0 until length) {
                        val item = array.optJSONObject(i)!!
                        // Every element is parsed with the source track's title as its album
                        // title.
                        list.add(MediaParser.parseProviderTrack(albumTitle, item))
                    }
                } catch (e: JSONException) {
                    CrashReporter.recordException(e)
                    list = ArrayList()
                }
            }
            list
        } else {
            var list = ArrayList<Track>()
            if (results != null) {
                try {
                    val array = JSONObject(results).optJSONArray("tracks")
                    if (array != null) {
                        val length = array.length()
                        for (i in 0 until length) {
                            val item = array.optJSONObject(i)!!
                            // Tracks in this branch are all labelled with the album name
                            // "Singles".
                            list.add(MediaParser.parseProviderTrack("Singles", item))
                        }
                    }
                } catch (e: JSONException) {
                    CrashReporter.recordException(e)
                    list = ArrayList()
                }
            }
            list
        }

        // The playlist's tracks are replaced outright and become empty when the request or the
        // parse failed.
        album.tracks = mainAlbums

        // With an empty list the playlist keeps whatever coverArt it already had.
        if (!mainAlbums.isEmpty()) {
            var cover = ""

            // grab 500px album art if possible

            cover = mainAlbums[0].coverArt
            // This swaps the 300 width token for 500, so "img?width=300" becomes "img?width=500".
            // URLs without that token pass through unchanged.
            cover = cover.replace("width=300", "width=500")

            album.coverArt  = cover
        }

        return album
    }
}
