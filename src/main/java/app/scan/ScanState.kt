package app.scan

import android.content.Context
import java.util.TreeMap
import java.util.TreeSet

/**
 * The state one scan or search pass carries: the context it runs in, and for a sync of the
 * device's files (media.tracker.FileIndexer) the folders found and the tracks by file path.
 */
class ScanState(val context: Context) {
	val folders = TreeSet<String>()
	val tracks = TreeMap<String, app.artist.Track>()
}
