package utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import app.support.AppUtils
import app.support.AppUtils2
import app.support.SdkChecks
import com.at.R

/** Android version checks. */
object Sdk {
	@JvmStatic
	fun atLeastOreo(): Boolean = SdkChecks.isAtLeastApi26()
}

/** The checks and actions the settings screen calls (AppUtils). */
object Utils {
	@JvmStatic
	fun isAlive(activity: Activity?): Boolean = AppUtils.isAlive(activity)

	@JvmStatic
	fun isWifiConnected(activity: Activity): Boolean = AppUtils.isWifiConnected(activity)

	/**
	 * Starts the app again in a new task and ends this process, so nothing after it runs. Where
	 * the process outlives the kill (a test), [RestartException] ends the caller's flow instead.
	 */
	@JvmStatic
	fun restartApp(): Nothing {
		AppUtils.restartApp()
		android.os.Process.killProcess(android.os.Process.myPid())
		throw RestartException()
	}

	class RestartException : RuntimeException("the app restarted")
}

/** Window insets for the edge-to-edge settings screen. */
object Insets {
	/** Lets the screen draw behind the system bars (before its content is set). */
	@JvmStatic
	fun prepare(activity: ComponentActivity) = activity.enableEdgeToEdge()

	/** Pads the screen's content below the status bar. */
	@JvmStatic
	fun apply(activity: Activity) {
		val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) ?: return
		AppUtils2.applyInsetPaddingToViews(content)
	}

	/** Clears the backgrounds of [views], so the screen shows through the rows. */
	@JvmStatic
	fun makeTransparent(views: Array<View>) {
		for (view in views) view.setBackgroundColor(Color.TRANSPARENT)
	}
}

/** Looks of the settings rows. */
object ViewUtils {
	/** Dims the rows [ids] (the ones that are not offered). */
	@JvmStatic
	fun darken(activity: Activity, ids: IntArray) {
		for (id in ids) activity.findViewById<View>(id)?.alpha = 0.5f
	}

	/** Marks a row that needs the subscription. */
	@JvmStatic
	fun markPremium(view: View) {
		(view as? TextView)?.append(" " + view.context.getString(R.string.premium_mark))
	}
}

/** The settings screen's device and version lines. */
object ActivityHelper {
	/** The device and system line: model, Android version and, with [withSdk], its API level. */
	@JvmStatic
	fun summary(withSdk: Boolean): String =
		Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + if (withSdk) " (API " + Build.VERSION.SDK_INT + ")" else ""

	/** Titles the screen. */
	@JvmStatic
	fun setup(activity: Activity) {
		activity.title = activity.getString(R.string.nav_settings)
	}
}
