package font

/**
 * Class to represent font weight. A higher number means a thicker font, and a lower number means
 * a thiner font. Valid values are 1 through 1000.
 *
 * @param weight value between 1 and 1000.
 */
data class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // Out-of-range values throw IllegalArgumentException at construction, so every instance
        // holds 1..1000; FontWeight(0) and FontWeight(1001) both fail.
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    /**
     * Compares a FontWeight to this FontWeight.
     * Returns a negative integer, zero and positive number as this FontWeight is less than, equal
     * to, or greater than the specified FontWeight.
     */
    override operator fun compareTo(other: FontWeight) = weight.compareTo(other.weight)

    companion object {
        val Thin = FontWeight(100)
        val ExtraLight = FontWeight(200)
        val Light = FontWeight(300)
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val SemiBold = FontWeight(600)
        val Bold = FontWeight(700)
        val ExtraBold = FontWeight(800)
        val Black = FontWeight(900)

        // Ordered lightest to heaviest, Thin (100) to Black (900), in steps of 100.
        internal val AllWeights = listOf(Thin, ExtraLight, Light, Normal, Medium, SemiBold, Bold, ExtraBold, Black)
    }
}
