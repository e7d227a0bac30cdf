package com.at.tags

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

/**
 * Reads and writes the tags of an audio file. The native tag library this stands in front of is not
 * served here, so this writes ID3v2.3 tags itself, for MP3 files: the text frames (title, artist,
 * album, genre, year), the lyrics (USLT) and the front cover (APIC). Frames it does not touch are
 * kept. Other files are left as they are (each call answers false).
 */
object TagLibWrapper {
	private class Frame(val id: String, val flags: ByteArray, val data: ByteArray)

	private class Tag(val frames: MutableList<Frame>, val audioStart: Int)

	private fun isMp3(path: String) = path.endsWith(".mp3", ignoreCase = true)

	private fun int32(b: ByteArray, i: Int) = ((b[i].toInt() and 0xff) shl 24) or ((b[i + 1].toInt() and 0xff) shl 16) or
		((b[i + 2].toInt() and 0xff) shl 8) or (b[i + 3].toInt() and 0xff)

	private fun synchsafe(b: ByteArray, i: Int) = ((b[i].toInt() and 0x7f) shl 21) or ((b[i + 1].toInt() and 0x7f) shl 14) or
		((b[i + 2].toInt() and 0x7f) shl 7) or (b[i + 3].toInt() and 0x7f)

	/** The frames of [body]'s ID3v2.3/2.4 tag (none for a file without one, or with an older tag, which is dropped). */
	private fun readTag(body: ByteArray): Tag {
		if (body.size < 10 || body[0] != 'I'.code.toByte() || body[1] != 'D'.code.toByte() || body[2] != '3'.code.toByte()) return Tag(ArrayList(), 0)
		val version = body[3].toInt()
		val end = minOf(body.size, 10 + synchsafe(body, 6))
		val frames = ArrayList<Frame>()
		var i = 10
		if (version == 3 || version == 4) {
			while (i + 10 <= end && body[i] != 0.toByte()) {
				val id = String(body, i, 4, Charsets.ISO_8859_1)
				val size = if (version == 4) synchsafe(body, i + 4) else int32(body, i + 4)
				if (size < 0 || i + 10 + size > end) break
				frames.add(Frame(id, body.copyOfRange(i + 8, i + 10), body.copyOfRange(i + 10, i + 10 + size)))
				i += 10 + size
			}
		}
		return Tag(frames, end)
	}

	private fun writeTag(file: File, body: ByteArray, tag: Tag) {
		val out = ByteArrayOutputStream()
		for (frame in tag.frames) {
			val n = frame.data.size
			out.write(frame.id.toByteArray(Charsets.ISO_8859_1))
			out.write(byteArrayOf((n ushr 24).toByte(), (n ushr 16).toByte(), (n ushr 8).toByte(), n.toByte()))
			out.write(frame.flags)
			out.write(frame.data)
		}
		val size = out.size()
		// ID3v2.3, no flags; the tag size is stored "synchsafe": 7 bits a byte.
		val header = byteArrayOf('I'.code.toByte(), 'D'.code.toByte(), '3'.code.toByte(), 3, 0, 0,
			(size ushr 21 and 0x7f).toByte(), (size ushr 14 and 0x7f).toByte(), (size ushr 7 and 0x7f).toByte(), (size and 0x7f).toByte())
		RandomAccessFile(file, "rw").use {
			it.setLength(0)
			it.write(header)
			it.write(out.toByteArray())
			it.write(body, tag.audioStart, body.size - tag.audioStart)
		}
	}

	/** Runs [change] on the file's frames and writes them back; false for a file that isn't an MP3 or can't be read. */
	private fun edit(path: String, change: (MutableList<Frame>) -> Unit): Boolean {
		val file = File(path)
		if (!isMp3(path) || !file.isFile) return false
		val body = file.readBytes()
		val tag = readTag(body)
		change(tag.frames)
		writeTag(file, body, tag)
		return true
	}

	private fun put(frames: MutableList<Frame>, id: String, data: ByteArray) {
		val index = frames.indexOfFirst { it.id == id }
		val frame = Frame(id, byteArrayOf(0, 0), data)
		if (index >= 0) {
			frames.removeAll { it.id == id }
			frames.add(minOf(index, frames.size), frame)
		} else frames.add(frame)
	}

	/** A text frame's body: encoding 1 (UTF-16 with its byte-order mark) and the text. */
	private fun text(value: String) = byteArrayOf(1) + value.toByteArray(Charsets.UTF_16)

	/**
	 * Writes [title], [artist], [album], [genre], [year] and [lyrics] into the file at [path]; a
	 * blank value leaves its frame as it was. True when the file was written.
	 */
	@JvmStatic
	fun updateTags(path: String, title: String, artist: String, album: String, genre: String, year: String = "", lyrics: String = ""): Boolean =
		edit(path) { frames ->
			for ((id, value) in listOf("TIT2" to title, "TPE1" to artist, "TALB" to album, "TCON" to genre, "TYER" to year)) {
				if (value.isNotBlank()) put(frames, id, text(value))
			}
			// USLT: encoding, language, an empty description, then the lyrics.
			if (lyrics.isNotBlank()) put(frames, "USLT", byteArrayOf(1) + "eng".toByteArray(Charsets.ISO_8859_1) +
				"".toByteArray(Charsets.UTF_16) + byteArrayOf(0, 0) + lyrics.toByteArray(Charsets.UTF_16))
		}

	/** Puts [image] (JPEG or PNG bytes) into the file at [path] as its front cover. True when the file was written. */
	@JvmStatic
	fun writeCoverArt(path: String, image: ByteArray): Boolean {
		if (image.isEmpty()) return false
		val png = image.size > 3 && image[0] == 0x89.toByte() && image[1] == 'P'.code.toByte()
		val mime = if (png) "image/png" else "image/jpeg"
		// APIC: encoding 0, the MIME type, picture type 3 (front cover), an empty description, the image.
		return edit(path) { put(it, "APIC", byteArrayOf(0) + mime.toByteArray(Charsets.ISO_8859_1) + byteArrayOf(0, 3, 0) + image) }
	}

	/** Whether the file at [path] carries a picture. */
	@JvmStatic
	fun hasCoverArt(path: String): Boolean {
		val file = File(path)
		if (!isMp3(path) || !file.isFile) return false
		return readTag(file.readBytes()).frames.any { it.id == "APIC" }
	}

	/** The text of the frame [id] (e.g. "TIT2" the title, "USLT" the lyrics) in the file at [path]; "" when it has none. */
	@JvmStatic
	fun readText(path: String, id: String): String {
		val file = File(path)
		if (!isMp3(path) || !file.isFile) return ""
		val data = readTag(file.readBytes()).frames.firstOrNull { it.id == id }?.data ?: return ""
		var start = 1
		if (id == "USLT") {
			// Skip the language and the description, which ends in a zero (two zero bytes in UTF-16).
			start = 4
			val wide = data[0].toInt() == 1 || data[0].toInt() == 2
			while (start < data.size) {
				if (!wide && data[start] == 0.toByte()) { start += 1; break }
				if (wide && start + 1 < data.size && data[start] == 0.toByte() && data[start + 1] == 0.toByte() && (start - 4) % 2 == 0) { start += 2; break }
				start += if (wide) 2 else 1
			}
		}
		if (start >= data.size) return ""
		val charset = when (data[0].toInt()) { 1 -> Charsets.UTF_16; 2 -> Charsets.UTF_16BE; 3 -> Charsets.UTF_8; else -> Charsets.ISO_8859_1 }
		return String(data, start, data.size - start, charset).trimEnd('\u0000')
	}
}
