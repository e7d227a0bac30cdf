package tagging

import android.content.Context
import app.artist.Track
import app.main.handlers.CrashReporter
import java.io.File
import java.io.RandomAccessFile

/**
 * Writes a downloaded track's title, artist and album into its file: an ID3v2.3 tag in front of
 * an MP3 that has none. Other files, and files the app can't reach by path, are left as they are.
 */
object TagWriter {
	@JvmStatic
	fun writeTags(context: Context, path: String, track: Track) {
		val file = File(path)
		if (!file.isFile || !path.endsWith(".mp3", ignoreCase = true)) return
		try {
			val body = file.readBytes()
			if (body.size >= 3 && body[0] == 'I'.code.toByte() && body[1] == 'D'.code.toByte() && body[2] == '3'.code.toByte()) return
			val frames = java.io.ByteArrayOutputStream()
			for ((id, text) in listOf("TIT2" to track.title, "TPE1" to track.artist, "TALB" to track.album)) {
				if (text.isBlank()) continue
				val value = byteArrayOf(1) + text.toByteArray(Charsets.UTF_16)
				frames.write(id.toByteArray(Charsets.ISO_8859_1))
				frames.write(byteArrayOf((value.size ushr 24).toByte(), (value.size ushr 16).toByte(), (value.size ushr 8).toByte(), value.size.toByte(), 0, 0))
				frames.write(value)
			}
			val size = frames.size()
			if (size == 0) return
			// The tag size is stored "synchsafe": 7 bits a byte.
			val header = byteArrayOf('I'.code.toByte(), 'D'.code.toByte(), '3'.code.toByte(), 3, 0, 0,
				(size ushr 21 and 0x7f).toByte(), (size ushr 14 and 0x7f).toByte(), (size ushr 7 and 0x7f).toByte(), (size and 0x7f).toByte())
			RandomAccessFile(file, "rw").use { out ->
				out.setLength(0)
				out.write(header)
				out.write(frames.toByteArray())
				out.write(body)
			}
		} catch (e: Exception) {
			CrashReporter.recordException(e, arrayOf(arrayOf("path", path)))
		}
	}
}
