package common

import android.view.MotionEvent
import android.view.View

/** The restore of a saved queue that is waiting to run, if any. */
object PlaybackRestore {
	@JvmField var pending: Runnable? = null
}

object PlaylistState {
	/** True while the floating mini controls are shown. */
	@JvmField var floatingShown = false
}

/** Touch handling of the floating controls (kind 4): a touch outside them fades them out. */
class TouchListener(val target: Any?, val kind: Int) : View.OnTouchListener {
	override fun onTouch(view: View, event: MotionEvent): Boolean {
		if (kind == 4 && event.action == MotionEvent.ACTION_OUTSIDE) {
			(target as overlay.FloatingControls).fading = false
			view.alpha = 0.3f
		}
		return false
	}
}
