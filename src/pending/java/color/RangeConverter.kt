package color

import app.util2.PlayerSettings

/**
 * caseIndex 0 clamps the value to [min, max] before oetfInverse;
 * any other index applies eotfInverse and then clamps the result.
 */
class RangeConverter(private val owner:RgbColorSpace, private val caseIndex: Int): (Any?) -> Any?
{
    /**
     * The input must be a Number; null or any other type throws at the cast.
     */
    override fun invoke(valor: Any?): Any {
        return when (caseIndex) {
            0 -> {
                val value = (valor as Number).toDouble()
                owner.oetfInverse.evaluate(PlayerSettings.clamp(value, owner.min, owner.max))
            }
            else -> {
                val value = (valor as Number).toDouble()
                PlayerSettings.clamp(owner.eotfInverse.evaluate(value), owner.min, owner.max)
            }
        }
    }
}
