/*
 * A single FloatingControls instance holds the floating window's views, its layout params and its
 * fade state, and the listeners below read and change that shared state. ControlClick turns its
 * kind into a service call and then refreshes the play icon. DragListener moves the window up and
 * down through the layout params. SeekTouch seeks only when the finger lifts. FadeInTask raises
 * the alpha on the Timer's thread and posts it to the view. close removes the window and clears
 * root, which also stops a running fade.
 */
package overlay

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.at.player.PlayerService
import common.PlaylistState
import java.util.Timer
import java.util.TimerTask

/** The floating mini controls over other apps: title, previous / play-pause / next, seek and close. */
class FloatingControls {
	var service: PlayerService? = null
	var windowManager: WindowManager? = null
	var params: WindowManager.LayoutParams? = null
	var inflater: LayoutInflater? = null
	var root: View? = null
	var titleView: TextView? = null
	var artistView: TextView? = null
	/**
	 * refreshButtons gives index i the kind i+2, so index 0 is next, 1 is play-pause and 2 is
	 * previous. That is why refreshPlayState reads index 1.
	 */
	var buttons: Array<View?> = arrayOf()
	var timeView: TextView? = null
	var progressView: View? = null
	var messageView: TextView? = null
	var closeButton: Button? = null
	var background: RelativeLayout? = null
	var fading = false
	var alpha = 1f

	/** The middle button shows play or pause. */
	fun refreshPlayState() {
		// A missing service counts as not playing.
		val playing = service?.playing == true
		(buttons.getOrNull(1) as? ImageView)?.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
	}

	fun refreshButtons() {
		buttons.forEachIndexed { index, button -> button?.setOnClickListener(ControlClick(this, index + 2)) }
	}

	fun close() {
		// root is cleared even when removeView throws, so a second close returns here at once.
		val view = root ?: return
		try {
			windowManager?.removeView(view)
		} catch (e: Exception) {
		}
		root = null
		PlaylistState.floatingShown = false
	}

	companion object {
		@JvmField val instance = FloatingControls()
	}
}

/** 0 opens the player screen, 1 closes the controls, 2..4 next / play-pause / previous. */
class ControlClick(val controls: FloatingControls, val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		val service = controls.service ?: return
		when (kind) {
			0 -> service.openPlayerActivity(false)
			1 -> controls.close()
			2 -> service.playNext(true)
			3 -> service.startPlayback(false)
			4 -> service.playPrevious()
		}
		controls.refreshPlayState()
	}
}

/** Moves the controls with the finger. */
class DragListener(val controls: FloatingControls, val service: PlayerService?) : View.OnTouchListener {
	var startY = 0
	var startRawY = 0f

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouch(view: View, event: MotionEvent): Boolean {
		val params = controls.params ?: return false
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				startY = params.y
				startRawY = event.rawY
			}
			MotionEvent.ACTION_MOVE -> {
				// The window moves opposite to rawY. A finger dragged up by 30 px gives y = startY
				// + 30.
				params.y = startY - (event.rawY - startRawY).toInt()
				controls.windowManager?.updateViewLayout(controls.root, params)
				return true
			}
		}
		return false
	}
}

/** Touching the seek strip seeks to the touched fraction of the track. */
class SeekTouch(val image: ImageView, val controls: FloatingControls, val label: TextView?) : View.OnTouchListener {
	@SuppressLint("ClickableViewAccessibility")
	override fun onTouch(view: View, event: MotionEvent): Boolean {
		// Every event returns true, so the strip keeps the whole gesture. A zero width would
		// divide by zero below.
		if (event.action != MotionEvent.ACTION_UP || image.width == 0) return true
		val controller = PlayerService.playbackController ?: return true
		val duration = controller.player.duration
		if (duration > 0) {
			// With a duration of 200000 ms, a width of 400 and x = 100, the target is 50000 ms and
			// the label reads 00:50. A touch outside the strip is clamped to 0 or the duration.
			val target = (duration * event.x / image.width).toLong().coerceIn(0, duration)
			controls.service?.seekTo(target)
			label?.text = android.text.format.DateUtils.formatElapsedTime(target / 1000)
		}
		return true
	}
}

/** Raises the controls' alpha step by step to 1 (kind 0). */
class FadeInTask(val controls: FloatingControls, val timer: Timer, val kind: Int) : TimerTask() {
	override fun run() {
		controls.alpha = (controls.alpha + 0.1f).coerceAtMost(1f)
		val root = controls.root
		// The view is only changed on its UI thread. The local root stays valid even if close
		// clears the field.
		root?.post { root.alpha = controls.alpha }
		// Starting from 0, the alpha reaches 1 after ten runs. A closed window also cancels the
		// timer.
		if (controls.alpha >= 1f || root == null) {
			controls.fading = false
			timer.cancel()
		}
	}
}
