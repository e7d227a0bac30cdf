// Stand-in for Media3's per-track selection info (DefaultTrackSelector's TrackInfo kinds are
// package-private in the served media3-exoplayer), behind the library branch create of the merged
// class app.util6.CallbackAdapter. No job of the app reaches it.
package app.selection

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class TrackOption(
	@JvmField val rendererIndex: Int,
	@JvmField val trackGroup: TrackGroup,
	@JvmField val trackIndex: Int,
	@JvmField val parameters: DefaultTrackSelector.Parameters,
	@JvmField val formatSupport: Int,
)
