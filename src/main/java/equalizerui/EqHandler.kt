package equalizerui

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.at.components.equalizer.EqActivity

/** The equalizer screen's handler: message 3 shows the current preset's levels on the surface. */
class EqHandler(val activity: EqActivity, looper: Looper, val kind: Int) : Handler(looper) {
	override fun handleMessage(msg: Message) {
		if (msg.what == 3) EqActivity.applyBandLevels(activity, true)
	}
}
