package app.support

/**
 * Reads the strings that the code hides. The hidden values are blank in this copy, so nothing is
 * decoded: a value comes back as it was given.
 */
object StringDecoder {
    @JvmStatic
    fun decode(encoded: String): String = encoded

    /** The hidden string resource [resId]: decoded here to nothing (blank). */
    @JvmStatic
    fun decode(resId: Int): String = ""

}
