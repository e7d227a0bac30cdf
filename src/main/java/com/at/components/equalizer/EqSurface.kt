/*
 * Shows and edits one level per equalizer band. setCenterFreqs sets how many bands there are,
 * setBands fills their levels, and onDraw places each band with bandX and levelY. A touch picks a
 * band on ACTION_DOWN and keeps that band until the finger lifts. The listener hears only the
 * final level, not each move.
 */
package com.at.components.equalizer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import listeners.EqSurfaceListener

/**
 * The equalizer curve: one point per band, left to right, at its level between [minLevel] and
 * [maxLevel] (dB). Dragging moves the nearest band's point; [bandLevelChangeListener] is told when
 * the finger is lifted.
 */
class EqSurface @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
	var minLevel = -15f
	var maxLevel = 15f
	var bandLevels = FloatArray(5)
	var bandLevelChangeListener: EqSurfaceListener? = null
	private var centerFreqs = FloatArray(5)
	private var dragged = -1
	private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 2f }
	private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF5722.toInt(); strokeWidth = 6f }
	private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; textSize = 28f; textAlign = Paint.Align.CENTER }

	/** The bands' center frequencies (Hz); their count is the number of bands. */
	fun setCenterFreqs(freqs: FloatArray) {
		centerFreqs = freqs
		// The levels are replaced by zeros only when the band count changes, so the same count
		// keeps the current levels.
		if (bandLevels.size != freqs.size) bandLevels = FloatArray(freqs.size)
		invalidate()
	}

	/** Shows [levels] (dB), one a band. */
	fun setBands(levels: FloatArray) {
		// Only as many levels as both arrays share are copied: extra input is dropped, and missing
		// bands keep their old level.
		levels.copyInto(bandLevels, 0, 0, minOf(levels.size, bandLevels.size))
		invalidate()
	}

	/**
	 * Each band sits in the middle of its own column; with a width of 500 and 5 bands, band 0 is
	 * at 50 and band 4 at 450.
	 */
	private fun bandX(band: Int) = width * (band + 0.5f) / bandLevels.size

	/**
	 * maxLevel maps to the top and minLevel to the bottom; with a height of 300 and a range of
	 * ±15, a level of 0 maps to 150.
	 */
	private fun levelY(level: Float) = height * (maxLevel - level) / (maxLevel - minLevel)

	override fun onDraw(canvas: Canvas) {
		canvas.drawLine(0f, levelY(0f), width.toFloat(), levelY(0f), gridPaint)
		for (band in bandLevels.indices) {
			val x = bandX(band)
			canvas.drawLine(x, 0f, x, height.toFloat(), gridPaint)
			if (band > 0) canvas.drawLine(bandX(band - 1), levelY(bandLevels[band - 1]), x, levelY(bandLevels[band]), curvePaint)
			canvas.drawCircle(x, levelY(bandLevels[band]), 12f, curvePaint)
			val freq = centerFreqs.getOrElse(band) { 0f }
			// The integer division truncates, so 1500 Hz is labelled "1k".
			canvas.drawText(if (freq >= 1000) "${(freq / 1000).toInt()}k" else freq.toInt().toString(), x, height - 8f, textPaint)
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (!isEnabled || bandLevels.isEmpty() || width == 0 || height == 0) return false
		if (event.action == MotionEvent.ACTION_DOWN) {
			// The band is fixed by the column under the finger at touch-down; with x = 260, a
			// width of 500 and 5 bands this gives 2.6, so band 2.
			dragged = (event.x / width * bandLevels.size).toInt().coerceIn(0, bandLevels.size - 1)
			parent?.requestDisallowInterceptTouchEvent(true)
		}
		// A move that arrives without a preceding down is ignored.
		if (dragged < 0) return false
		// This inverts levelY and clamps the result, so a drag above or below the view pins the
		// band at maxLevel or minLevel.
		bandLevels[dragged] = (maxLevel - event.y / height * (maxLevel - minLevel)).coerceIn(minLevel, maxLevel)
		invalidate()
		if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
			val band = dragged
			// The band is cleared before the listener runs, so further events are ignored until
			// the next down.
			dragged = -1
			bandLevelChangeListener?.onBandLevelChanged(band, bandLevels[band])
		}
		return true
	}
}
