/*
 * Loads the picker entries for a track's playlists off the main thread and swaps two-letter names
 * for their localized strings, changing the entries in place. It then opens the picker dialog on
 * the main thread through PlaylistLoadLauncher.
 */
package app.main.handlers

import app.artist.Track
import app.database.ops.PlaylistPickerEntry
import app.database.ops.PlaylistsForTrack
import database.DatabaseReadCoroutine
import database.IoDispatcher
import app.support.AppUtils
import app.support.AppConfig
import com.at.BaseApplication
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CountryListLoader(
    private val activity: MainActivity,
    private val track: Track
) {

    suspend fun load() {
        val countries = withContext(IoDispatcher,
            DatabaseReadCoroutine(
                PlaylistsForTrack(track.id),
                activity,
                ArrayList<PlaylistPickerEntry>()
            )
        )

        for (entry in countries) {
            var type = entry.name
            // Only names of exactly two characters are looked up: "de" with a positive id in the
            // genre map becomes that string, while "Rock", or "de" with no entry, stays as it is.
            if (!type.isBlank() && type.length == 2) {
                val host = BaseApplication.mainActivity
                if (host != null && AppUtils.isContextAlive(host)) {
                    val resourceId = AppConfig.getGenreIdMap()[type]
                    if (resourceId != null && resourceId > 0) {
                        type = host.getString(resourceId)
                    }
                }
            }
            entry.name = type
        }

        withContext(Dispatchers.Main) {
            PlaylistLoadLauncher(activity, countries, track).launch()
        }
    }
}
