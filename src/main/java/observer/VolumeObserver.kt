package observer

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import com.at.components.equalizer.EqActivity

/** Watches the system settings: when the music volume changes, [activity]'s volume bar follows. */
class VolumeObserver(val activity: EqActivity, handler: Handler, val kind: Int) : ContentObserver(handler) {
	override fun onChange(selfChange: Boolean) {
		val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
		activity.volumeControlBar?.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
	}
}
