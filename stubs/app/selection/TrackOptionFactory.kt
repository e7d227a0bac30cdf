// Stand-in for the factory of Media3's per-track selection info (package-private in the served
// media3-exoplayer), behind the library branch create of the merged class app.util6.CallbackAdapter.
package app.selection

import androidx.media3.common.TrackGroup

interface TrackOptionFactory {
	fun create(groupIndex: Int, group: TrackGroup, supports: IntArray): List<*>
}
