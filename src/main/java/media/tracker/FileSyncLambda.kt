/*
 * Runs a sync in three stages on a fresh ScanState: FileIndexer fills the track map and folder
 * set, a_2.syncTrackTable receives the service and that map, and AppStartupLambda then runs on the
 * main dispatcher. The order matters because the second stage reads what the first one filled.
 */
package media.tracker

import android.content.Context
import app.artist.Track
import app.scan.ScanState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.internal.publicsuffix.a_2
import java.util.TreeMap
import java.util.TreeSet

class FileSyncLambda(
  val context: Context,
  val service: a_2) {

  suspend fun sync() {
    val start = System.currentTimeMillis()
    val scanState = ScanState(context)

    // stage 1
    withContext(Dispatchers.IO) {
      FileIndexer(scanState).index()
    }
    val stageOne = System.currentTimeMillis()

    val folders = scanState.folders as TreeSet<String>
    val scanCache = scanState.tracks as TreeMap<String, Track>
    ("\n                    FileSystemObserverService: " +
        "\n                        folders: ${folders.size}" +
        " \n                        files: ${scanCache.size}" +
        "\n                ").trimIndent()
    val stageTwoStart = System.currentTimeMillis()

    // stage 2
    val freshTracks = a_2.syncTrackTable(service, context, scanCache)
    scanCache.size
    val stageTwo = System.currentTimeMillis()

    freshTracks.isEmpty()

    // stage 3
    withContext(Dispatchers.Main) {
      // AppStartupLambda reads the main activity, so it is run on the main dispatcher.
      AppStartupLambda()()
    }
  }

}
