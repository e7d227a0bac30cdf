// Stand-in for a Media3 SEI reader (its track outputs [c] are private in the served library), read by
// the SEI branch of the merged class app.bridge.ActionAdapter, which nothing creates for it.
package j3

import androidx.media3.extractor.TrackOutput

interface D_2 {
	val c: Array<TrackOutput>
}
