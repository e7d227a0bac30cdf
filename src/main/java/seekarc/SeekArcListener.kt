package seekarc

import com.at.components.seekark.SeekArc

/** A [SeekArc] listener that is told of progress changes only. */
interface SeekArcListener : SeekArc.OnSeekArcChangeListener {
	fun onSeekArcChanged(arc: SeekArc, progress: Int, fromUser: Boolean)

	override fun onProgressChanged(seekArc: SeekArc?, progress: Int, fromUser: Boolean) {
		if (seekArc != null) onSeekArcChanged(seekArc, progress, fromUser)
	}

	override fun onStartTrackingTouch(seekArc: SeekArc?) {}

	override fun onStopTrackingTouch(seekArc: SeekArc?) {}
}
