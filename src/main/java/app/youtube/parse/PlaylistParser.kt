/*
 * Turns a JSON response string into Playlist objects and handles two shapes of response. A channel
 * response becomes a single favorites playlist of type 18 built from the liked-videos id. Any
 * other response becomes one type 0 playlist per item that is not a channel. The nextPageToken
 * field carries paging state between calls, so a caller reads it after parseItems to request the
 * next page.
 */
package app.youtube.parse

import android.content.Context
import app.main.handlers.AppContextHolder
import app.playlist4.Playlist
import com.at.R
import org.json.JSONException
import org.json.JSONObject

class PlaylistParser {
    /**
     * Overwritten only when a response contains the key, so otherwise it keeps the value from an
     * earlier call.
     */
    var nextPageToken: String? = null

    /**
     * Any missing required key, such as a snippet, a thumbnail or a description, throws and
     * discards the whole list.
     */
    @Throws(JSONException::class)
    fun parseItems(s: String): ArrayList<Playlist> {
        val list = ArrayList<Playlist>()
        val obj = JSONObject(s)
        // The case-sensitive match is made on the raw text, after the string has already been
        // parsed as JSON.
        if (s.contains("channelListResponse", ignoreCase = false)) {
            // A channel response only yields the channel's liked-videos playlist
            val likes: String = obj
                .getJSONArray("items")
                .getJSONObject(0)
                .getJSONObject("contentDetails")
                .getJSONObject("relatedPlaylists")
                .getString("likes")
            val c: Context? = AppContextHolder.context
            val str: String = if (c != null) c.getString(R.string.favorites) else ""
            val info = arrayOf(likes, str)
            val item = Playlist()
            item.providerId = info[0]
            item.title = info[1]
            item.description = ""
            item.coverArt = ""
            item.type = 18
            list.add(item)
        } else {
            if (obj.has("prevPageToken")) {
                obj.getString("prevPageToken")
            }
            if (obj.has("nextPageToken")) {
                nextPageToken = obj.getString("nextPageToken")
            }
            val itemsArray = obj.getJSONArray("items")

            var i = 0
            val jsonArray = itemsArray
            val length = jsonArray.length()
            while (i < length) {
                val entry = jsonArray.getJSONObject(i)
                val id = entry.getString("id")
                if (!id.contains("youtube#channel", false)) {
                    val playlistItem = Playlist()
                    val snippet = entry.getJSONObject("snippet")
                    val thumbnail = snippet
                        .getJSONObject("thumbnails")
                        .getJSONObject("default")
                    var playlistId = entry.getString("id")
                    // When id is an object, its text starts with {, so playlistId is read from
                    // inside that object instead.
                    if (playlistId.startsWith(
                            "{",
                            ignoreCase = false
                        )
                    ) playlistId = entry.getJSONObject("id").getString("playlistId")
                    playlistItem.providerId = playlistId
                    playlistItem.title = snippet.getString("title")
                    playlistItem.description = snippet.getString("description")
                    playlistItem.coverArt = thumbnail.getString("url")
                    playlistItem.type = 0

                    list.add(playlistItem)
                }
                i++
            }
        }
        return list
    }
}
