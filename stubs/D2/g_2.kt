// Stand-in for Media3's SEI message consumer (not in the served Media3 1.4), implemented by the merged
// class app.bridge.ActionAdapter, which nothing creates for it.
package D2

import androidx.media3.common.util.ParsableByteArray

interface g_2 {
	fun b(presentationTimeUs: Long, buffer: ParsableByteArray)
}
