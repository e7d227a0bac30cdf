// Interim stand-in for the first-commit app/home/adapter/ActionClickListener.kt, which stays in
// src/pending until the home screen's classes it runs (MainActivityRunnable, ActivityUpdateTask,
// HomeNavigator...) build. Only the action the equalizer screen uses: 7 opens the system's
// audio-effect panel for the player's audio session. Delete this file when the real one is brought in.
package app.home.adapter

import android.content.Intent
import android.media.audiofx.AudioEffect
import android.view.View
import android.widget.Toast
import com.at.BaseApplication
import com.at.player.PlayerService

class ActionClickListener(private val actionType: Int) : View.OnClickListener {
	/** The owner is ignored; only the action code is kept (as in the real file). */
	constructor(owner: Any?, actionType: Int) : this(actionType)

	override fun onClick(view: View) {
		if (actionType != 7) return
		val activity = BaseApplication.mainActivity ?: return
		try {
			val intent = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
				.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, activity.packageName)
				.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC)
				.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerService.playbackController?.getAudioSessionId() ?: -1)
			activity.startActivityForResult(intent, 0)
		} catch (e: Exception) {
			Toast.makeText(activity, 2131887156, Toast.LENGTH_SHORT).show()
		}
	}
}
