// Stand-in for a library part that is internal in the served library: Ktor io's charset helpers
// (encodeImpl, encodeComplete, the wrapped coder exception and the empty byte buffer), behind the
// library branches decode and encodeToImpl of the merged class app.util3.AppUtils. No job of the
// app reaches it.
package Da

import Fa.b_2 as Chunk
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.nio.charset.CoderResult

object a_2 {
	@JvmField
	val b: ByteBuffer = ByteBuffer.allocate(0)

	/** Throws the coder's error for [result]. */
	@JvmStatic
	fun e(result: CoderResult) {
		result.throwException()
	}

	/** Encodes what fits of [input] from [fromIndex] to [toIndex] into [dst]; gives the characters taken. */
	@JvmStatic
	fun b(encoder: CharsetEncoder, input: CharSequence, fromIndex: Int, toIndex: Int, dst: Chunk): Int {
		val chars = CharBuffer.wrap(input, fromIndex, toIndex)
		val before = chars.remaining()
		val out = free(dst)
		val result = encoder.encode(chars, out, false)
		if (result.isMalformed || result.isUnmappable) e(result)
		dst.c = out.position()
		return before - chars.remaining()
	}

	/** Ends the encoding into [dst]; false while [dst] had no room for all of it. */
	@JvmStatic
	fun a(encoder: CharsetEncoder, dst: Chunk): Boolean {
		val out = free(dst)
		val result = encoder.encode(CharBuffer.allocate(0), out, true)
		if (result.isMalformed || result.isUnmappable) e(result)
		val completed = result.isUnderflow && encoder.flush(out).isUnderflow
		dst.c = out.position()
		return completed
	}

	private fun free(dst: Chunk): ByteBuffer {
		val out = dst.a.duplicate()
		out.clear()
		out.limit(dst.e)
		out.position(dst.c)
		return out
	}
}
