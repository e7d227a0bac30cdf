/*
 * Routes touch events by mode: modes 0 and 1 start a drag on ACTION_DOWN through the
 * OnStartDragListener host of a playlist or playback adapter. Any other mode treats an ACTION_UP
 * landing on an EditText's right-hand drawable as a tap and hands the field to an
 * EditTextCallback.
 */
package app.playlist3

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.playback.OnStartDragListener
import app.playback.PlayerViewHolder
import app.playback.PlaylistAdapter as PlaybackPlaylistAdapter
import app.playlist2.EditTextCallback

class DragTouchListener(
	private val mode: Int,
	private val owner: Any,
	private val item: Any
): View.OnTouchListener {

	override fun onTouch(v: View, event: MotionEvent): Boolean {
		when (mode) {
			0 -> {
				if (event.actionMasked == MotionEvent.ACTION_DOWN) {
					val adapter = owner as PlaylistAdapter
					val host = adapter.host as OnStartDragListener
					host.startDrag(item as CoverHolder)
				}
			}
			1 -> {
				if (event.actionMasked == MotionEvent.ACTION_DOWN) {
					val adapter = owner as PlaybackPlaylistAdapter
					val host = adapter.fragment as OnStartDragListener
					host.startDrag(item as PlayerViewHolder)
				}
			}
			else -> {
				// A tap on the right-hand drawable area of the EditText
				if (MotionEvent.ACTION_UP == event.action && v is EditText) {
					v.performClick()

					// totalPaddingRight includes the compound drawable, so with width 400 and
					// total right padding 60, any x of 340 or more counts as a drawable tap.
					if (event.x >= v.width - v.totalPaddingRight) {
						if (event.action == MotionEvent.ACTION_UP) {
							val provider = owner as EditTextCallback
							provider.invoke(item as EditText)
						}
						return true
					}
				}
				return false
			}
		}

		return false
	}

}
