package app.touch

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.support.AppUtils2

/**
 * The player overlay's swipe-to-quit handle (GestureTouchListener, SwipeOverlayListener): the
 * zone hints a drag shows, and what a finished swipe does.
 */
class PageChangeListener(val context: Context) {
	/** The quit prompt was shown once for this handle. */
	var dialogShown = false
	var edgeHint: View? = null
	var highlightView: View? = null
	var hintView: TextView? = null

	val windowManager: WindowManager?
		get() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

	/** A drag starts: no zone hint shows yet. */
	fun onSliderDown() = clearOverlays()

	fun clearOverlays() {
		edgeHint?.visibility = View.INVISIBLE
		hintView?.visibility = View.INVISIBLE
	}

	/** The swipe is done: the overlay closes. */
	fun finishDialog() = AppUtils2.removeOverlayView(false)
}
