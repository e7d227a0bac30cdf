package equalizerui

import android.view.View
import com.at.components.equalizer.EqActivity

/** The equalizer screen's buttons: 0 resets the custom levels to flat and selects them, 1 closes the screen. */
class EqClickListener(val activity: EqActivity, val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		when (kind) {
			0 -> {
				activity.saveBandLevels(true)
				activity.presetIndex = activity.customPresetIndex
				activity.presetGallery?.setSelection(activity.customPresetIndex)
				activity.scheduleEqRefresh()
				EqActivity.syncEffectsToPlayer()
			}
			else -> activity.finish()
		}
	}
}
