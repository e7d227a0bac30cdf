package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.media.MediaFormat
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The device's media store, as the run host and the tests stand in for it: audio files on the
 * device and their MediaStore rows (authority "media"), as the system's media scanner makes them.
 * It does none of the app's work.
 */
object DeviceMedia {
	/** Writes a silent PCM WAV of [ms] milliseconds to the device's Music folder as [name] and adds it to the media store. */
	fun addAudio(context: Context, name: String, title: String, artist: String, album: String = "", ms: Int = 2000): Uri {
		val file = File(Environment.getExternalStorageDirectory(), "Music/$name")
		file.parentFile!!.mkdirs()
		val n = 8 * ms
		val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
		b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16)
			.putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
			.put("data".toByteArray()).putInt(n * 2)
		file.writeBytes(b.array())
		// Android's own extractor gives a WAV's samples as "audio/raw" and its raw decoder passes them on (Robolectric has neither)
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath),
			MediaFormat.createAudioFormat("audio/raw", 8000, 1).apply { setLong(MediaFormat.KEY_DURATION, ms * 1000L) }, ByteArray(n * 2))
		ShadowMediaCodec.addDecoder("audio/raw", ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
		val values = ContentValues().apply {
			put(MediaStore.Audio.Media.DATA, file.absolutePath)
			put(MediaStore.Audio.Media.DISPLAY_NAME, name)
			put(MediaStore.Audio.Media.TITLE, title)
			put(MediaStore.Audio.Media.ARTIST, artist)
			put(MediaStore.Audio.Media.ALBUM, album)
			put(MediaStore.Audio.Media.DURATION, ms.toLong())
			put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav")
			put(MediaStore.Audio.Media.IS_MUSIC, 1)
		}
		return context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!
	}

	/** A device with no audio files yet, whose media store answers (Robolectric forgets providers between tests). */
	fun install() {
		File(Environment.getExternalStorageDirectory(), "Music").deleteRecursively()
		Store.rows.clear()
		Robolectric.setupContentProvider(Store::class.java, "media")
	}

	/** The media store's audio table: one row per file; queries return every row (all are music). */
	class Store : ContentProvider() {
		override fun onCreate() = true

		override fun getType(uri: Uri) = rowOf(uri)?.getAsString(MediaStore.Audio.Media.MIME_TYPE)

		override fun insert(uri: Uri, values: ContentValues?): Uri {
			val row = ContentValues(values)
			val id = (rows.size + 1).toLong()
			row.put(MediaStore.Audio.Media._ID, id)
			if (!row.containsKey(MediaStore.Audio.Media.DATA)) {
				val dir = row.getAsString(MediaStore.Audio.Media.RELATIVE_PATH) ?: "Music/"
				row.put(MediaStore.Audio.Media.DATA, File(Environment.getExternalStorageDirectory(), dir + row.getAsString(MediaStore.Audio.Media.DISPLAY_NAME)).absolutePath)
			}
			row.put(MediaStore.Audio.Media.ALBUM_ID, albumIds.getOrPut(row.getAsString(MediaStore.Audio.Media.ALBUM) ?: "") { albumIds.size + 1L })
			row.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
			rows.add(row)
			context!!.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
			return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
		}

		override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
			val chosen = rowOf(uri)?.let { listOf(it) } ?: rows
			val columns = projection ?: chosen.flatMap { it.keySet() }.distinct().toTypedArray()
			val cursor = MatrixCursor(columns)
			for (row in chosen) cursor.addRow(columns.map { row.get(it) })
			return cursor
		}

		override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
			val row = rowOf(uri) ?: return 0
			values?.let { row.putAll(it) }
			return 1
		}

		override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
			rowOf(uri)?.let { if (rows.remove(it)) 1 else 0 } ?: 0

		override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
			val file = File(rowOf(uri)?.getAsString(MediaStore.Audio.Media.DATA) ?: throw java.io.FileNotFoundException("$uri"))
			file.parentFile?.mkdirs()
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
		}

		private fun rowOf(uri: Uri): ContentValues? {
			val id = uri.lastPathSegment?.toLongOrNull() ?: return null
			return rows.firstOrNull { it.getAsLong(MediaStore.Audio.Media._ID) == id }
		}

		companion object {
			val rows = ArrayList<ContentValues>()
			private val albumIds = HashMap<String, Long>()
		}
	}
}
