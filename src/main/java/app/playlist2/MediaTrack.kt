/*
 * Reads one track row from a Cursor, by column name, into fields. SQL NULL text becomes an empty
 * string, a NULL id becomes -1 and a NULL modified time becomes 0. The album_art_web column is
 * split into a list of URLs. getArtworkUri then picks the album art, the first web URL or the
 * artist artwork, in that order, and returns a URI string or an empty string.
 */
package app.playlist2

import android.database.Cursor
import app.support.TextUtil as MediaTextUtils

@Suppress("SpellCheckingInspection")
class MediaTrack(cursor: Cursor) {

    val id: Long

    var title = ""

    var album = ""

    var webArtUrls = arrayOf<String>()
    var albumArtPath = ""
    var artistArtPath = ""

    var fileName = ""
    val modified: Long

    var lyrics = ""

    init {
        val titleIndex = cursor.getColumnIndex("title")
        title = (if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)).orEmpty()

        val artistIndex = cursor.getColumnIndex("artist")
        if (!cursor.isNull(artistIndex)) cursor.getString(artistIndex)

        val albumIndex = cursor.getColumnIndex("album")
        this.album = (if (cursor.isNull(albumIndex)) null else cursor.getString(albumIndex)).orEmpty()

        val idIndex = cursor.getColumnIndex("id")
        id = if (cursor.isNull(idIndex)) -1L else cursor.getLong(idIndex)

        val albumArtIndex = cursor.getColumnIndex("album_art")
        albumArtPath = (if (cursor.isNull(albumArtIndex)) null else cursor.getString(albumArtIndex)).orEmpty()

        val artistArtIndex = cursor.getColumnIndex("artist_art")
        artistArtPath = (if (cursor.isNull(artistArtIndex)) null else cursor.getString(artistArtIndex)).orEmpty()

        val fileNameIndex = cursor.getColumnIndex("file_name")
        fileName = (if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex)).orEmpty()

        val webArtIndex = cursor.getColumnIndex("album_art_web")
        var webArt = if (cursor.isNull(webArtIndex)) null else cursor.getString(webArtIndex)
        if (webArt == null) webArt = ""
        // web artwork urls are stored separated by '|'
        if (!webArt.isBlank()) {
            // For example, "a|b" becomes ["a", "b"]; a blank value leaves the empty array.
            webArtUrls = webArt.split("\\|".toRegex()).toTypedArray()
        }

        val modifiedIndex = cursor.getColumnIndex("modified")
        this.modified = if (cursor.isNull(modifiedIndex)) 0L else cursor.getLong(modifiedIndex)

        val lyricsIndex = cursor.getColumnIndex("lyrics")
        this.lyrics = (if (cursor.isNull(lyricsIndex)) null else cursor.getString(lyricsIndex)).orEmpty()
    }

    fun getArtworkUri(): String {
        // A stored album art path goes through albumArtUri; without one, the first web URL is
        // used, or the "no_art" marker when there are none.
        var uri = if (this.albumArtPath.length > 0) {
            MediaTextUtils.albumArtUri(this.albumArtPath)
        } else {
            if (this.webArtUrls.isEmpty()) "no_art" else this.webArtUrls[0]
        }
        // fall back to the artist artwork
        if (uri == "no_art" || uri == "file://") {
            uri = this.artistArtPath
            if (MediaTextUtils.isInvalidPath(uri)) {
                uri = ""
            } else if (uri != "no_art" && !uri.startsWith("https") && !uri.startsWith("content://")) {
                uri = "file://$uri"
            }
        }
        return uri
    }
}
