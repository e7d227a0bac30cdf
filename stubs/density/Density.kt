// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Compose's density with a font-scale converter, and its linear converter: both internal in Compose ui-unit).
// No job of the app reaches them.
package density

import androidx.compose.ui.unit.fontscaling.FontScaleConverter

class DensityInfo(@JvmField val density: Float, @JvmField val fontScale: Float, @JvmField val converter: FontScaleConverter)

class LinearFontScale(private val fontScale: Float) : FontScaleConverter {
	override fun convertSpToDp(sp: Float): Float = sp * fontScale
	override fun convertDpToSp(dp: Float): Float = dp / fontScale
}
