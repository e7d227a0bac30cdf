// Stand-in for Media3's decoder score provider (package-private in the served media3-exoplayer),
// behind the library branch evaluate of the merged class app.util6.CallbackAdapter. No job of the
// app reaches it.
package app.codec

interface DecoderPredicate {
	fun evaluate(o: Any?): Int
}
