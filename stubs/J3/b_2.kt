// Stand-in for a library part that is internal in the served library: Ktor io's memory slice,
// behind the library branch decode of the merged class app.util3.AppUtils. No job of the app
// reaches it.
package J3

import java.nio.ByteBuffer

object b_2 {
	/** [length] bytes of [memory] from [offset], as a buffer of their own. */
	@JvmStatic
	fun D(memory: ByteBuffer, offset: Int, length: Int): ByteBuffer {
		val copy = memory.duplicate()
		copy.clear()
		copy.position(offset)
		copy.limit(offset + length)
		return copy.slice()
	}
}
