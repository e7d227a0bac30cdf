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
}
