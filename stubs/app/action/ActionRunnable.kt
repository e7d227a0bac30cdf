// Interim stand-in for the first-commit app/action/ActionRunnable.kt, which stays in src/pending
// until its billing, search and push branches build. Only the two steps that playback posts:
// 19 lets the main screen show over the lock screen, 20 shows that playback started. Delete this
// file when ActionRunnable is brought in.
package app.action

import android.app.KeyguardManager
import android.content.Context
import com.at.BaseApplication

class ActionRunnable(val action: Int) : Runnable {
	override fun run() {
		val activity = BaseApplication.mainActivity ?: return
		when (action) {
			19 -> (activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)
				?.requestDismissKeyguard(activity, null)
			20 -> activity.updateNowPlaying()
		}
	}
}
