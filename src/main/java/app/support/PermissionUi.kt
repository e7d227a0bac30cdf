package app.support

import android.app.Activity

/** Permission prompts that end in an action. */
object PermissionUi {
	/**
	 * Runs [action] at once when storage access is granted; otherwise asks for it with
	 * [requestCode] and runs [action] when the user grants it (StoragePermissions).
	 */
	@JvmStatic
	fun requestStoragePermission(activity: Activity, action: () -> Any?, requestCode: Int) {
		if (StoragePermissions.requestStoragePermission(activity, action, requestCode)) action()
	}
}
