package app.support

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Access to the device's audio files (local library, local search, opening shared files). */
object StoragePermissions {
	/** Runs once the pending request is granted. */
	@JvmField var grantedCallback: (() -> Any?)? = null

	val storagePermission: String
		get() = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE

	@JvmStatic
	fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
		permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

	/**
	 * True when storage access is already granted. Otherwise asks for it with [requestCode] and
	 * returns false; [onGranted] runs when the user grants it.
	 */
	@JvmStatic
	fun requestStoragePermission(activity: Activity, onGranted: () -> Any?, requestCode: Int): Boolean {
		if (hasPermissions(activity, arrayOf(storagePermission))) return true
		grantedCallback = onGranted
		ActivityCompat.requestPermissions(activity, arrayOf(storagePermission), requestCode)
		return false
	}

	/** Asks the main screen for [permissions] with [requestCode] (DeferredCall); [delayMs] -1: at once. */
	@JvmStatic
	fun recordAndRequest(permissions: Array<String>, requestCode: Int, delayMs: Long) {
		val activity = com.at.BaseApplication.mainActivity ?: return
		ActivityCompat.requestPermissions(activity, permissions, requestCode)
	}

	/** The answer to a request made here: a grant runs the waiting callback. */

	@JvmStatic
	fun onPermissionResult(granted: Boolean) {
		val callback = grantedCallback ?: return
		grantedCallback = null
		if (granted) callback()
	}
}
