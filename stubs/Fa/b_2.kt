// Stand-in for a library part that is internal in the served library: Ktor io's chunk buffer
// (whose memory, and the discard the decoder uses, Kotlin code can't reach), behind the library
// branches decode, encodeToBytes and encodeToImpl of the merged class app.util3.AppUtils. No job
// of the app reaches it.
package Fa

import java.nio.ByteBuffer

/** Bytes [b] until [c] of [a] are to read, [c] until [e] are free to write; [f] is the capacity. */
class b_2(@JvmField val a: ByteBuffer) {
	@JvmField
	var b = 0

	@JvmField
	var c = 0

	@JvmField
	var e = a.capacity()

	@JvmField
	val f = a.capacity()

	/** Marks [count] more bytes as read. */
	fun c(count: Int) {
		b += count
	}
}
