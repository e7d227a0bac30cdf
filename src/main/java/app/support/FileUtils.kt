package app.support

import java.io.File
import java.io.IOException

/** File helpers for the playlist files the app writes. */
object FileUtils {
	/** The external storage root (DefaultsProvider 24). */
	@JvmField
	val rootPath: Lazy<Any?> = app.util4.AppUtils.createUnsafeLazy(app.defaults.DefaultsProvider(24))

	private val cacheRoot = app.util4.AppUtils.createUnsafeLazy(app.defaults.DefaultsProvider(25))

	/** The app's music folder under the storage root, ending in "/" (DefaultsProvider 25). */
	@JvmStatic
	fun getCacheRoot(): String = cacheRoot.value as String

	/** The folder downloads go to when they have no artist or podcast folder: the app's music folder. */
	@JvmStatic
	fun defaultFolder(): String = getCacheRoot()

	@JvmStatic
	fun fileAt(path: String): File = File(path)

	/** The MIME type that [fileName]'s extension names ("" when unknown). */
	@JvmStatic
	fun mimeTypeOf(fileName: String): String = java.net.URLConnection.guessContentTypeFromName(fileName) ?: ""

	/** Creates [file], empty, with any missing parent folders; false when it can't be created. */
	@JvmStatic
	fun createFileWithParents(file: File): Boolean = try {
		file.parentFile?.mkdirs()
		file.createNewFile() || file.exists()
	} catch (e: IOException) {
		false
	} catch (e: SecurityException) {
		false
	}

	/** Where shared audio files are copied to: the app's music folder. */
	@JvmField
	val downloadPath: Lazy<String> = lazy { getCacheRoot() }

	/** Where shared video files are copied to: a temp folder in the app's music folder. */
	@JvmField
	val tempPrefix: Lazy<String> = lazy { getCacheRoot() + "temp/" }

	/** The name another app gives the file behind [uri] (its display name), else the uri's last part; "" when neither. */
	@JvmStatic
	fun getDisplayName(context: android.content.Context, uri: android.net.Uri): String {
		try {
			context.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
				if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
			}
		} catch (e: Exception) {
			app.main.handlers.CrashReporter.recordException(e)
		}
		return uri.lastPathSegment?.substringAfterLast('/') ?: ""
	}

	/** The MIME type that [fileName]'s extension names ("" when unknown). */
	@JvmStatic
	fun getMimeType(fileName: String): String = mimeTypeOf(fileName)

	/** Copies [input] to [output] and closes both. */
	@JvmStatic
	fun copyStream(input: java.io.InputStream, output: java.io.OutputStream) {
		input.use { i -> output.use { o -> i.copyTo(o) } }
	}

	/** Copies the content behind [uri] into [output]; false when it can't be read. */
	@JvmStatic
	fun copyUriToStream(context: android.content.Context, uri: android.net.Uri, output: java.io.OutputStream): Boolean = try {
		val input = context.contentResolver.openInputStream(uri)
		if (input == null) false else { input.use { it.copyTo(output) }; true }
	} catch (e: IOException) {
		app.main.handlers.CrashReporter.recordException(e)
		false
	}

	/** The file at [path], created empty (with its folders) when missing. */
	@JvmStatic
	fun ensureFile(path: String): File = File(path).also { if (!it.exists()) createFileWithParents(it) }

	/** The file path (the _data column) of [uri]'s row matching [selection] with [selectionArgs], or null. */
	@JvmStatic
	fun getDataColumn(context: android.content.Context, uri: android.net.Uri, selection: String?, selectionArgs: Array<String>?): String? = try {
		context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use {
			if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("_data")) else null
		}
	} catch (e: Exception) {
		app.main.handlers.CrashReporter.recordException(e)
		null
	}
}
