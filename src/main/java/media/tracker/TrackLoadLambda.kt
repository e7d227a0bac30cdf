package media.tracker

import android.content.Context
import android.webkit.MimeTypeMap
import app.artist.Track
import app.support.FileUtils
import java.io.File

/**
 * The audio files in the app's own music folder (FileUtils.getCacheRoot: downloads and shared files
 * land there), which the MediaStore may not list yet. Each is a local track named after its file.
 */
class TrackLoadLambda(private val context: Context) {

    fun load(): Collection<Track> {
        val root = File(FileUtils.getCacheRoot())
        if (!root.isDirectory) return emptyList()
        return root.walkTopDown().filter { it.isFile && isAudio(it) }.map { file ->
            Track().apply {
                urlId = file.absolutePath
                title = file.nameWithoutExtension
                artist = ""
                album = ""
                modified = file.lastModified()
            }
        }.toList()
    }

    private fun isAudio(file: File): Boolean {
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        return mime != null && mime.startsWith("audio")
    }
}
