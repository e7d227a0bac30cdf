package media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Shared-storage entries for files the app saves (downloads), from API 29 on. */
object MediaStoreHelper {
	/** A new entry: where to write the bytes ([uri]) and the values it was made with. */
	class Entry(val uri: Uri, val values: ContentValues)

	/**
	 * Makes a pending MediaStore entry for the file at [path] (an audio or a video file), with its
	 * title, artist and album, in the folder of [path] (also given relative to the storage root). Throws when
	 * the store refuses it (the download's own catch reports that).
	 */
	@JvmStatic
	fun createEntry(context: Context, path: String, title: String, artist: String, album: String, isAudio: Boolean): Entry {
		val file = File(path)
		val root = android.os.Environment.getExternalStorageDirectory().path
		val parent = file.parent ?: ""
		val relative = (if (parent.startsWith(root)) parent.substring(root.length) else parent).trim('/') + "/"
		val values = ContentValues()
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
		values.put(MediaStore.MediaColumns.TITLE, title)
		values.put(MediaStore.MediaColumns.ARTIST, artist)
		values.put(MediaStore.MediaColumns.ALBUM, album)
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative)
		@Suppress("DEPRECATION")
		values.put(MediaStore.MediaColumns.DATA, file.path)
		values.put(MediaStore.MediaColumns.IS_PENDING, true)
		val collection = if (isAudio) MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
			else MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
		val uri = context.contentResolver.insert(collection, values)
			?: throw IllegalStateException("MediaStore refused $relative${file.name}")
		return Entry(uri, values)
	}
}
