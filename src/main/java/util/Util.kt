package util

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.PowerManager
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.support.TextUtil
import com.at.components.options.Options

/** Device state checks used by the player service. */
object Device {
	/** An activity that exists and is neither finishing nor destroyed. */
	@JvmStatic
	fun isActive(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

	@JvmStatic
	fun isInteractive(context: Context): Boolean = (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.isInteractive ?: true

	@JvmStatic
	fun isLocked(context: Context): Boolean = (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)?.isKeyguardLocked ?: false

	/** True when a network with internet access is up; with [wifiOnly] only Wi-Fi counts. */
	@JvmStatic
	fun isOnline(context: Context, wifiOnly: Boolean): Boolean {
		val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
		val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
		if (wifiOnly && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return false
		return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
	}

	@JvmStatic
	fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
		ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
	}
}

object Screen {
	/** The display size in pixels. */
	@JvmStatic
	fun size(context: Context, real: Boolean): Point {
		val point = Point()
		val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		@Suppress("DEPRECATION")
		if (real) manager.defaultDisplay.getRealSize(point) else manager.defaultDisplay.getSize(point)
		return point
	}
}

object Text {
	/** A cover art that names no image (TextUtil.isMissingArtwork). */
	@JvmStatic
	fun isMissing(text: String?): Boolean = TextUtil.isMissingArtwork(text ?: "")

	/** Titles of entries that were removed from their source (TextUtil.isUnavailableVideo). */
	@JvmStatic
	fun isBlocked(title: String?): Boolean = TextUtil.isUnavailableVideo(title ?: "")

	@JvmStatic
	fun withSupportHint(message: String): String = message

	/**
	 * A URI for the cover of a local track: a stored file path becomes a file URI; with none, the
	 * art of its MediaStore album [albumId] (if any).
	 */
	@JvmStatic
	fun coverUrl(albumId: Long, coverArt: String): String = when {
		coverArt.startsWith("/") -> android.net.Uri.fromFile(java.io.File(coverArt)).toString()
		coverArt.isBlank() && albumId > 0 -> android.content.ContentUris.withAppendedId(android.net.Uri.parse("content://media/external/audio/albumart"), albumId).toString()
		else -> coverArt
	}
}

/** Marks the app as used, for the come-back reminder of com.at.BootReceiver. */
class UsageTracker {
	fun record(context: Context) {
		lastEvent = System.currentTimeMillis()
		Options.lastUsing = lastEvent
	}

	companion object {
		@JvmField var lastEvent = 0L
		@JvmField val instance = UsageTracker()
	}
}

object Versions {
	@JvmStatic
	fun atLeastOreo(): Boolean = Build.VERSION.SDK_INT >= 26

	/** From API 29 a foreground service names its type. */
	@JvmStatic
	fun usesForegroundType(): Boolean = Build.VERSION.SDK_INT >= 29
}
