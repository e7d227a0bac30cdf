package tagging

import android.content.Context
import app.artist.Track
import app.main.handlers.CrashReporter
import java.io.File
import com.at.tags.TagLibWrapper

/**
 * Writes a downloaded track's title, artist and album into its file: an ID3v2.3 tag in front of
 * an MP3 that has none, through the app's tag writer. Other files, and files the app can't reach
 * by path, are left as they are.
 */
object TagWriter {
	@JvmStatic
	fun writeTags(context: Context, path: String, track: Track) {
		val file = File(path)
		if (!file.isFile || !path.endsWith(".mp3", ignoreCase = true)) return
		try {
			// A file that already carries a tag keeps it.
			if (file.inputStream().use { String(it.readNBytes(3), Charsets.ISO_8859_1) } == "ID3") return
			TagLibWrapper.updateTags(path, track.title, track.artist, track.album, "")
		} catch (e: Exception) {
			CrashReporter.recordException(e, arrayOf(arrayOf("path", path)))
		}
	}
}
