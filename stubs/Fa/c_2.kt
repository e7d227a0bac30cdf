// Stand-in for a library part that is internal in the served library: Ktor io's head helpers
// (prepareReadFirstHead, completeReadHead, prepareReadNextHead, prepareWriteHead) over the
// stand-in packets of Ea, behind the library branches decode and encodeToImpl of the merged
// class app.util3.AppUtils. No job of the app reaches it.
package Fa

import Ea.c_2 as PacketBuilder
import Ea.f_2 as Input
import java.nio.ByteBuffer

object c_2 {
	/** The first chunk of [input], holding at least [minSize] bytes to read (joined from the next ones as needed), or null. */
	@JvmStatic
	fun d(input: Input, minSize: Int): b_2? {
		val chunks = input.a
		while (chunks.isNotEmpty() && chunks.first().c == chunks.first().b) chunks.removeFirst()
		while (chunks.size > 1 && chunks.first().c - chunks.first().b < minSize) {
			val head = chunks.removeFirst()
			val next = chunks.removeFirst()
			val joined = b_2(ByteBuffer.allocate(head.c - head.b + next.c - next.b))
			for (chunk in listOf(head, next)) {
				for (index in chunk.b until chunk.c) joined.a.put(joined.c++, chunk.a.get(index))
			}
			chunks.addFirst(joined)
		}
		val head = chunks.firstOrNull() ?: return null
		return if (head.c - head.b >= minSize) head else null
	}

	/** Drops [current] from [input] once it is read to its end. */
	@JvmStatic
	fun a(input: Input, current: b_2) {
		if (current.b == current.c) input.a.remove(current)
	}

	/** Drops the read [current] and gives the next chunk with bytes to read, or null. */
	@JvmStatic
	fun e(input: Input, current: b_2): b_2? {
		a(input, current)
		return d(input, 1)
	}

	/** A chunk of [output] with room for [size] bytes: [current] while it has the room, else a new one. */
	@JvmStatic
	fun f(output: PacketBuilder, size: Int, current: b_2?): b_2 {
		val tail = current ?: output.a.lastOrNull()
		if (tail != null && tail.e - tail.c >= size) return tail
		return b_2(ByteBuffer.allocate(maxOf(size, 4096))).also { output.a.addLast(it) }
	}
}
