package app.support

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import app.main.handlers.PlaybackQueue
import util.Device

/** App-wide checks; each member is what its callers ask of it. */
object AppUtils {
	/** The hidden key that playlist data is XOR-ed with (DefaultValueProvider 19). */
	@JvmField
	val keyLazy: Lazy<ByteArray> = lazy(LazyThreadSafetyMode.NONE) { DefaultValueProvider(19).invoke() as ByteArray }

	/** XORs [data] in place with [key], repeated over its length; an empty key leaves it as it is. */
	@JvmStatic
	fun xorInPlace(data: ByteArray, key: ByteArray) {
		if (key.isEmpty()) return
		for (i in data.indices) data[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
	}

	/** [data] XOR-ed with the hidden key ([keyLazy]) and written as URL-safe Base64, one line. */
	@JvmStatic
	fun encodeSecret(data: ByteArray): String {
		val copy = data.copyOf()
		xorInPlace(copy, keyLazy.value)
		return android.util.Base64.encodeToString(copy, android.util.Base64.NO_WRAP or android.util.Base64.URL_SAFE)
	}

	/** All of [stream] read as UTF-8 text and closed; "" for no stream. */
	@JvmStatic
	fun readStreamToString(stream: java.io.InputStream?): String =
		stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""

	/** The SHA-1 fingerprint of the app's signing certificate as upper-case hex, "" when it can't be read. */
	@JvmStatic
	fun getSignatureFingerprint(context: Context?): String {
		if (context == null) return ""
		return try {
			@Suppress("DEPRECATION")
			val info = context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_SIGNATURES)
			@Suppress("DEPRECATION")
			val signature = info.signatures?.firstOrNull() ?: return ""
			java.security.MessageDigest.getInstance("SHA-1").digest(signature.toByteArray()).joinToString("") { "%02X".format(it) }
		} catch (e: Exception) {
			""
		}
	}

	/** Starts the app again from its launcher screen, in a fresh task. */
	@JvmStatic
	fun restartApp() {
		val context = app.main.handlers.AppContextHolder.context ?: return
		val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
		context.startActivity(intent)
	}

	/** A context that can still show UI: an activity that is neither finishing nor destroyed, or any other context. */
	/** Posts [event] on the app's event bus. */
	@JvmStatic
	fun postEvent(event: Any) = org.greenrobot.eventbus.EventBus.getDefault().post(event)

	/** Posts [event] on the app's event bus (the song generator's request). */
	@JvmStatic
	fun registerBus(event: Any) = postEvent(event)

	/**
	 * The app asset [name] XOR-ed back with the hidden key ([keyLazy]): the song generator's prompt
	 * and scripts. Empty when the build holds no such asset (they are hidden, as the strings are).
	 */
	@JvmStatic
	fun readEncryptedAsset(context: Context, name: String): ByteArray = try {
		context.assets.open(name).use { it.readBytes() }.also { xorInPlace(it, keyLazy.value) }
	} catch (e: java.io.IOException) {
		ByteArray(0)
	}

	/** The generator's page, whose "method" placeholder takes the script (its asset name is hidden). */
	@JvmStatic
	fun readHtmlAsset(context: Context): String = readEncryptedAsset(context, StringDecoder.decode("")).toString(Charsets.UTF_8)

	/** Whether the queue has a track to play. */
	@JvmStatic
	fun hasCurrentTrack(): Boolean = !PlaybackQueue.currentTrack.isEmptyUrl()

	@JvmStatic
	fun isContextAlive(context: Context?): Boolean =
		context != null && (context !is Activity || (!context.isFinishing && !context.isDestroyed))

	/** Tells the user that the device is offline. */
	@JvmStatic
	fun showOfflineNotice(context: Context) {
		app.ui.DialogUtils.postToastRunnable(context, com.at.R.string.playback_offline, 1)
	}

	/**
	 * The folder for a download: the app's music folder (its video twin for a video) with the
	 * [folder] and [subFolder] names below it, each made safe for a file system; ends in "/".
	 */
	@JvmStatic
	fun buildFolderPath(folder: String, subFolder: String, isAudio: Boolean): String {
		val root = FileUtils.getCacheRoot().let { if (isAudio) it else it.replace("/Music/", "/Movies/") }
		var path = TextUtil.withTrailingSlash(root)
		for (name in listOf(folder, subFolder)) {
			if (name.isNotBlank()) path += TextUtil.sanitizeDirectoryName(name) + "/"
		}
		return path
	}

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

	/** Gives [webView] the app's console client, which keeps page console messages out of the log. */
	@JvmStatic
	fun configureWebView(webView: android.webkit.WebView?) {
		webView?.webChromeClient = WebConsoleClient()
	}

	/** The hidden page address (the lyrics translation page) followed by [path]. */
	@JvmStatic
	fun buildUrl(path: String): String = StringDecoder.decode("") + path

	/** True while [fragment] is added to a live activity and still has its view state, so it can touch UI. */
	@JvmStatic
	fun isFragmentAlive(fragment: androidx.fragment.app.Fragment?): Boolean =
		fragment != null && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving && isContextAlive(fragment.activity)

	/**
	 * Shares the playlist file that PlaylistWriter wrote for [title] (PlaylistHelper.getSharePath;
	 * [useAtl] picks the .atl or .atlt name) through the app's FileProvider. A missing file shares nothing.
	 */
	@JvmStatic
	fun sharePlaylist(activity: Activity, title: String, useAtl: Boolean) {
		val file = java.io.File(app.playlist4.PlaylistHelper.getSharePath(activity, title, useAtl))
		if (!file.exists()) return
		val uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
		val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
			.setType("*/*")
			.putExtra(android.content.Intent.EXTRA_STREAM, uri)
			.putExtra(android.content.Intent.EXTRA_SUBJECT, title)
			.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
		activity.startActivity(android.content.Intent.createChooser(intent, title))
	}

	/** True while [activity] exists and is neither finishing nor destroyed. */
	@JvmStatic
	fun isAlive(activity: Activity?): Boolean = Device.isActive(activity)

	/** A random index among the first [limit] items of [items] (0 when it is empty). */
	@JvmStatic
	fun randomIndex(limit: Int, items: List<*>): Int =
		if (items.isEmpty()) 0 else kotlin.random.Random.nextInt(minOf(limit, items.size))

	/** Opens [uri] in the app that handles it; false when none does. */
	@JvmStatic
	fun openUri(context: Context, uri: android.net.Uri): Boolean = try {
		context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, uri))
		true
	} catch (e: android.content.ActivityNotFoundException) {
		false
	}

	/** The download client, which picks each host's pinned client (clientFor). */
	@JvmStatic
	fun networkClients(): HttpClient = HttpClient.clientLazy.value
}
