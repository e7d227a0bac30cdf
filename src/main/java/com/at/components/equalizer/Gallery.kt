package com.at.components.equalizer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import playlist.PlaylistItemViewHolder
import ui.equalizer.SelectionListener

/**
 * The preset picker: a horizontal strip of names, the selected one centred and coloured. Only an
 * [active] gallery hands selections on to [selectionListener].
 */
@Suppress("DEPRECATION")
class Gallery @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.Gallery(context, attrs) {
	@JvmField var inactiveColor = Color.GRAY
	@JvmField var selectedColor = 0xFFFF5722.toInt()
	@JvmField var unselectedColor = Color.WHITE
	@JvmField var active = false
	@JvmField var selectedView: TextView? = null
	@JvmField var selectionListener: PlaylistItemViewHolder? = null

	init {
		super.setOnItemSelectedListener(SelectionListener(this, 0))
		// A tapped name is selected at once, not only once the strip has scrolled it to the centre.
		onItemClickListener = OnItemClickListener { _, _, position, _ -> setSelection(position, true) }
	}

	fun setOnItemSelectedListener(listener: PlaylistItemViewHolder?) {
		selectionListener = listener
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		refresh(enabled)
	}

	/** Makes the gallery [active] or not and colours the names to match. */
	fun refresh(active: Boolean) {
		this.active = active
		for (i in 0 until childCount) {
			val view = getChildAt(i) as? TextView ?: continue
			view.setTextColor(if (!active) inactiveColor else if (view === selectedView) selectedColor else unselectedColor)
		}
	}
}
