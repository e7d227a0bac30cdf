package common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import util.Device

/** The restore of a saved queue that is waiting to run, if any. */
object PlaybackRestore {
	@JvmField var pending: Runnable? = null
}

object PlaylistState {
	/** True while the floating mini controls are shown. */
	@JvmField var floatingShown = false
}

/** Tells its listeners whether the device is online whenever connectivity changes. */
class NetworkReceiver : BroadcastReceiver() {
	lateinit var listeners: ArrayList<service.NetworkListener>
	var notifyOnRegister = false
	var lastConnected: Boolean? = null

	override fun onReceive(context: Context, intent: Intent) {
		val connected = Device.isOnline(context, false)
		// The sticky broadcast on registration is passed on only when notifyOnRegister is set.
		if (isInitialStickyBroadcast && !notifyOnRegister) {
			lastConnected = connected
			return
		}
		if (lastConnected == connected) return
		lastConnected = connected
		for (listener in listeners) listener.onChanged(connected)
	}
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
