package app.defaults

import app.database.ops.PlaylistStore
import app.main.handlers.AppContextHolder
import app.main.handlers.CrashReporter
import app.playlist.PlaylistPage
import app.playlist4.Playlist
import app.support.AppConfig
import app.support.AppUtils
import database.AtDatabaseHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Exports a stored playlist to the Apple Music library of the user whose token [page] holds: each
 * track is looked up in the user's storefront catalogue by its title and artist, a library playlist
 * is made of the songs found, and its catalogue id gives the path of its page.
 */
internal class PlaylistHelper(private val page: PlaylistPage) {

	/** The exported playlist's page path ("playlist/<catalogue id>"); "" when nothing was exported. */
	suspend fun getPlaylistCreationUrl(playlistId: Long): String {
		val context = AppContextHolder.context ?: return ""
		val db = AtDatabaseHelper.helperFactory.create(context).readableDatabase
		val playlist = ArrayList<Playlist>().also { PlaylistStore.readPlaylists(it, db) }.firstOrNull { it.id == playlistId } ?: return ""
		PlaylistStore.loadPlaylistTracks(context, db, playlist)
		return try {
			val storefront = get("/me/storefront").getJSONArray("data").getJSONObject(0).getString("id")
			val songs = JSONArray()
			for (track in playlist.tracks) {
				val term = URLEncoder.encode("${track.title} ${track.artist}".trim(), "UTF-8")
				val found = get("/catalog/$storefront/search?types=songs&limit=1&term=$term")
					.optJSONObject("results")?.optJSONObject("songs")?.optJSONArray("data")
				if (found != null && found.length() > 0) songs.put(JSONObject().put("id", found.getJSONObject(0).getString("id")).put("type", "songs"))
			}
			if (songs.length() == 0) return ""
			val body = JSONObject()
				.put("attributes", JSONObject().put("name", playlist.title))
				.put("relationships", JSONObject().put("tracks", JSONObject().put("data", songs)))
			val created = call(request("/me/library/playlists").post(body.toString().toRequestBody("application/json".toMediaType())))
			val catalogId = FetchCatalogPlaylistId(created.getJSONArray("data").getJSONObject(0).getString("id"), page).invokeSuspend()
			if (catalogId.isEmpty()) "" else "playlist/$catalogId"
		} catch (e: Exception) {
			CrashReporter.recordException(e)
			""
		}
	}

	private fun request(path: String) = Request.Builder().url(AppleMusicHelper.apiBaseUrl + path)
		.header("Authorization", "Bearer ${AppConfig.developerToken.value}")
		.header("Music-User-Token", page.pageToken ?: "")

	private fun get(path: String): JSONObject = call(request(path))

	/** The answer's JSON; a refused request throws. */
	private fun call(request: Request.Builder): JSONObject {
		val built = request.build()
		AppUtils.networkClients().clientFor(built.url.toString()).newCall(built).execute().use {
			if (!it.isSuccessful) throw java.io.IOException("Unexpected response ${it.code}")
			return JSONObject(it.body.string())
		}
	}
}
