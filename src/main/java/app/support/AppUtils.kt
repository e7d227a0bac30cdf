package app.support

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import util.Device

/** App-wide checks; each member is what its callers ask of it. */
object AppUtils {
	/** A context that can still show UI: an activity that is neither finishing nor destroyed, or any other context. */
	@JvmStatic
	fun isContextAlive(context: Context?): Boolean =
		context != null && (context !is Activity || (!context.isFinishing && !context.isDestroyed))

	/** Whether the device is online; [bypass] ignores the Wi-Fi-only setting. */
	@JvmStatic
	@JvmOverloads
	fun isNetworkAvailable(context: Context?, bypass: Boolean = false): Boolean =
		context != null && Device.isOnline(context, !bypass && com.at.components.options.Options.wifiOnly)

	@JvmStatic
	fun isWifiConnected(context: Context): Boolean = Device.isOnline(context, true)

	@JvmStatic
	fun isDeviceLocked(context: Context): Boolean = Device.isLocked(context)

	@JvmStatic
	fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) =
		Device.registerReceiverCompat(context, receiver, filter)

	/** True while [activity] exists and is neither finishing nor destroyed. */
	@JvmStatic
	fun isAlive(activity: Activity?): Boolean = Device.isActive(activity)
}
