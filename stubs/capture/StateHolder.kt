// Stand-in for the music recognition SDK's capture buffer (ShazamKit is not served), behind
// branch 27 of the merged class app.runner.ActionRunnable.
package capture

import java.util.concurrent.atomic.AtomicLong

interface StateHolder {
	val writeIndex: AtomicLong
	val settings: Any?
}

interface DataChunk {
	val timestamp: Long
	val data: ByteArray
	val length: Int
}
