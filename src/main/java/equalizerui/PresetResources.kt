package equalizerui

import com.at.R

object PresetResources {
	/** The names of the built-in presets, in the order of their levels in the preset table. */
	@JvmField
	val PRESET_NAMES = intArrayOf(
		R.string.eq_preset_normal, R.string.eq_preset_classical, R.string.eq_preset_dance, R.string.eq_preset_flat,
		R.string.eq_preset_folk, R.string.eq_preset_heavy_metal, R.string.eq_preset_hip_hop, R.string.eq_preset_jazz,
		R.string.eq_preset_pop, R.string.eq_preset_rock,
	)
}
