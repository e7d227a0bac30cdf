/*
 * Rebuilds the scan state's track map and folder set from two sources, the MediaStore audio query
 * and TrackLoadLambda, both run on the IO dispatcher. Each track is keyed by its full path, and
 * every ancestor directory of its file is added to the folder set.
 */
package media.tracker

import android.content.Context
import app.artist.Track
import app.scan.ScanState
import java.io.File
import java.util.TreeMap
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileIndexer(private val state: ScanState) {

    suspend fun index() {
        val context = state.context as Context
        val scanCache = state.tracks as TreeMap<String, Track>
        val folders = state.folders as TreeSet<String>

        // The state's collections are emptied first so that entries from an earlier index do not
        // survive.
        folders.clear()
        scanCache.clear()

        val mediaTracks = withContext(Dispatchers.IO) {
            AudioQueryLambda(context).query()
        }

        val newTracks = withContext(Dispatchers.IO) {
            TrackLoadLambda(context).load()
        }
        val allTracks = newTracks + mediaTracks

        allTracks.forEach { track ->

            // adding all folder paths with any depth to the coverage tree set
            val parentPath = File(track.urlId).parent
            parentPath?.let {
                var path = it
                do {
                    // Walks up one level per pass: parent /storage/music/a adds /storage/music,
                    // then /storage; the final empty prefix is skipped and ends the loop.
                    path = path.substring(0, path.lastIndexOf("/"))
                    if (path.isNotEmpty()) folders.add(path)
                } while (path.contains("/"))

                folders.add(parentPath)
            }

            // indexing tracks by full path
            track.let { scanCache[it.urlId] = it }
        }
    }
}
