// Stand-in for a Media3 player's internal state (not public in the served Media3), behind the
// library kind 2 of the merged class app.util6.CallbackAdapter: the track selection parameters it
// holds. No job of the app reaches it.
package app.util6

import androidx.media3.common.TrackSelectionParameters

class PlayerCore(@JvmField val info: Info) {
	class Info(@JvmField val parameters: TrackSelectionParameters)
}
