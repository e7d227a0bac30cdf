/*
 * Shows short toasts from plain text or from a string resource, and fades a view by starting its
 * animation and switching its visibility. show forwards to showRes unchanged.
 */
package ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.Toast

object Toasts {
	@JvmStatic
	fun showText(context: Context, text: String) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
	}

	@JvmStatic
	fun show(context: Context, resId: Int, duration: Int) = showRes(context, resId, duration)

	@JvmStatic
	fun showRes(context: Context, resId: Int, duration: Int) {
		Toast.makeText(context, resId, duration).show()
	}
}

/** Fades a view to [visibility] with [animation] (kind 5). */
class FadeTask(val view: View, val visibility: Int, val animation: Animation, val kind: Int) : Runnable {
	override fun run() {
		view.startAnimation(animation)
		// The visibility changes as soon as the animation starts, not when it ends, because no
		// listener waits for the animation.
		view.visibility = visibility
	}
}
