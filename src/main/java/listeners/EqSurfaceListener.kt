package listeners

import com.at.components.equalizer.EqActivity

/**
 * Told by the equalizer surface when the user has set a band: the levels become the custom
 * preset, which is saved, selected and applied.
 */
class EqSurfaceListener(val activity: EqActivity, val kind: Int) {
	fun onBandLevelChanged(band: Int, level: Float) {
		EqActivity.enableEqualizer(activity)
		activity.saveBandLevels(false)
		activity.presetIndex = activity.customPresetIndex
		val gallery = activity.presetGallery
		if (gallery != null && gallery.selectedItemPosition != activity.customPresetIndex) {
			// The selection listener then keeps the levels just set instead of loading the saved ones.
			activity.bandLevelsChanged = true
			gallery.setSelection(activity.customPresetIndex)
		}
		EqActivity.syncEffectsToPlayer()
	}
}
