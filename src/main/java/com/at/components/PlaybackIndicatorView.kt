package com.at.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The equaliser bars shown on the row of the track that is playing. */
class PlaybackIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
	private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF4CAF50.toInt() }

	/** Bars rise and fall while set; they stand still when not. */
	var playing: Boolean = false
		set(value) {
			field = value
			invalidate()
		}

	/** The bars' heights now, as fractions of the view's height. */
	fun currentState(): FloatArray {
		val phase = if (playing) (System.currentTimeMillis() / 120L % 8L).toInt() else 0
		return FloatArray(BAR_COUNT) { i -> ((phase + i * 3) % 8 + 2) / 10f }
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val gap = width / (BAR_COUNT * 2 + 1).toFloat()
		currentState().forEachIndexed { i, level ->
			val left = gap * (i * 2 + 1)
			canvas.drawRect(left, height * (1f - level), left + gap, height.toFloat(), paint)
		}
		if (playing) postInvalidateDelayed(120L)
	}

	companion object {
		const val BAR_COUNT = 3
		const val indicatorCount = BAR_COUNT

		/** A fresh copy of [view]'s bar heights (PlaybackIndicatorProvider 0). */
		@JvmStatic
		fun createIndicatorState(view: PlaybackIndicatorView): FloatArray = view.currentState()
	}

}
