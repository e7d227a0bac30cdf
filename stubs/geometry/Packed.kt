// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Compose's Offset and Size packed in a Long: their accessors on the packed value are internal). No job of the app reaches them.
package geometry

object PackedOffset {
	@JvmStatic
	fun x(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

	@JvmStatic
	fun y(packed: Long): Float = Float.fromBits(packed.toInt())
}

object PackedSize {
	@JvmStatic
	fun width(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

	@JvmStatic
	fun height(packed: Long): Float = Float.fromBits(packed.toInt())
}
