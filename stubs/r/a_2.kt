// Stand-in for a library part that is protected in the served library: Media3's seek timestamp
// converter (BinarySearchSeeker.SeekTimestampConverter), implemented by the FLAC branch of the merged
// class app.bridge.ActionAdapter, which nothing creates for it. No job of the app reaches it.
package r

interface a_2 {
	/** The target (here the sample number) for the time [timeUs]. */
	fun a(timeUs: Long): Long
}
