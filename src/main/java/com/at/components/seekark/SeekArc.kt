/*
 * Draws a square arc inside the view and turns touches on it into a progress between 0 and max.
 * startAngle, arcRotation and clockwise set where the arc begins and which way it runs, and
 * sweepAngle sets its length. onDraw and onTouchEvent both use these, so drawing and touch agree.
 * Every progress change, from code or from touch, goes through updateProgress. That method clamps
 * the value, notifies the listener and redraws.
 */
package com.at.components.seekark

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/** A circular seek bar: the progress is picked by touching a point on the arc. */
class SeekArc @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
	interface OnSeekArcChangeListener {
		fun onProgressChanged(seekArc: SeekArc?, progress: Int, fromUser: Boolean)
		fun onStartTrackingTouch(seekArc: SeekArc?)
		fun onStopTrackingTouch(seekArc: SeekArc?)
	}

	var max = 100
		private set
	var progress = 0
		private set
	private var touchInside = true
	private var arcRotation = 0
	private var clockwise = true
	private var startAngle = 0
	private var sweepAngle = 360
	private var listener: OnSeekArcChangeListener? = null
	private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 12f; color = Color.GRAY }
	private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 12f; color = 0xFF2EA043.toInt() }
	private val bounds = RectF()

	fun setTouchInSide(inside: Boolean) { touchInside = inside }
	fun setArcRotation(rotation: Int) { arcRotation = rotation; invalidate() }
	fun setClockwise(isClockwise: Boolean) { clockwise = isClockwise; invalidate() }
	fun setStartAngle(angle: Int) { startAngle = angle; invalidate() }
	fun setSweepAngle(angle: Int) { sweepAngle = angle; invalidate() }
	fun setMax(value: Int) { max = value; invalidate() }
	fun setProgress(value: Int) = updateProgress(value, false)
	fun setOnSeekArcChangeListener(l: OnSeekArcChangeListener?) { listener = l }

	private fun updateProgress(value: Int, fromUser: Boolean) {
		// The value is clamped to 0..max, and the listener is told even when the progress did not
		// change.
		progress = value.coerceIn(0, max)
		listener?.onProgressChanged(this, progress, fromUser)
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		val inset = arcPaint.strokeWidth
		// The square is inset by the stroke width so that the thick stroke is not clipped at the
		// edges.
		val size = min(width, height) - 2 * inset
		bounds.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
		// Canvas angles start at three o'clock, so subtracting 90 puts angle 0 at the top.
		val start = startAngle + arcRotation - 90f
		val direction = if (clockwise) 1 else -1
		canvas.drawArc(bounds, start, direction * sweepAngle.toFloat(), false, arcPaint)
		// The progress arc covers the same share of the sweep; with a sweep of 360, a progress of
		// 25 and a max of 100 it spans 90 degrees.
		if (max > 0) canvas.drawArc(bounds, start, direction * sweepAngle * progress / max.toFloat(), false, progressPaint)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		val x = event.x - width / 2f
		val y = event.y - height / 2f
		// With touchInside off, a touch within a quarter of the smaller side from the centre is
		// refused and starts no tracking.
		if (!touchInside && hypot(x, y) < min(width, height) / 4f) return false
		when (event.action) {
			MotionEvent.ACTION_DOWN -> listener?.onStartTrackingTouch(this)
			MotionEvent.ACTION_UP -> listener?.onStopTrackingTouch(this)
		}
		// The angle from the arc's start, clockwise from the top.
		var angle = Math.toDegrees(atan2(x.toDouble(), -y.toDouble())) - startAngle - arcRotation
		if (!clockwise) angle = -angle
		// This folds any angle into 0..360; for example, -30 becomes 330.
		angle = ((angle % 360) + 360) % 360
		// Touches past the end of the sweep change nothing; with a sweep of 270, an angle of 135
		// and a max of 100, the progress becomes 50.
		if (angle <= sweepAngle) updateProgress((angle / sweepAngle * max).toInt(), true)
		return true
	}
}
