// Stand-in for a library part that is internal in the served library: Ktor io's
// BytePacketBuilder as its chunks (see Fa.c_2), behind the library branches encodeToBytes and
// encodeToImpl of the merged class app.util3.AppUtils. No job of the app reaches it.
package Ea

import Fa.b_2
import java.io.Closeable

class c_2 : Closeable {
	@JvmField
	val a = ArrayDeque<b_2>()

	/** The packet of the bytes written so far; the builder starts empty again. */
	fun h(): d_2 = d_2(ArrayDeque(a)).also { a.clear() }

	/** Ends a write into the tail chunk (the stand-in's chunks take the bytes as written). */
	fun d() {}

	override fun close() {
		a.clear()
	}
}
