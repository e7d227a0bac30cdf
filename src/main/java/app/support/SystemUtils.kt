package app.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import com.at.BaseApplication
import util.Device

/** Questions put to the system about the app's state, and hand-offs to other apps. */
object SystemUtils {
	/** The main screen is in front and takes input. */
	@JvmStatic
	val isActivityResumed: Boolean
		get() = BaseApplication.mainActivity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true

	@JvmStatic
	fun isContextAlive(context: Context?): Boolean = AppUtils.isContextAlive(context)

	/** The screen is on (the device is interactive). */
	@JvmStatic
	fun isScreenOn(context: Context): Boolean = Device.isInteractive(context)

	/** Opens the store page of [packageName], in the store app or else in the browser. */
	@JvmStatic
	fun openPlayStore(context: Context, packageName: String) {
		val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		try {
			context.startActivity(market)
		} catch (e: ActivityNotFoundException) {
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
		}
	}

	/** Offers [text] to the apps that take shared text, under the title [subject]. */
	@JvmStatic
	fun shareText(context: Context, subject: String, text: String) {
		val send = Intent(Intent.ACTION_SEND).setType("text/plain")
			.putExtra(Intent.EXTRA_SUBJECT, subject)
			.putExtra(Intent.EXTRA_TEXT, text)
		context.startActivity(Intent.createChooser(send, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
	}
}
