package app.support

import androidx.compose.ui.graphics.Color

/**
 * The ends of the terms dialog's gradients (AppHelpers.TermsAgreementDialog), taken from the
 * ThemeColors swatch pairs: background blue to deep purple, primary crimson to coral, secondary
 * light blue to violet.
 */
object ThemeGradients {
    val gradientStart: Color get() = swatch(ThemeColors.themeColorK)
    val gradientEnd: Color get() = swatch(ThemeColors.themeColorL)
    val primaryStart: Color get() = swatch(ThemeColors.themeColorI)
    val primaryEnd: Color get() = swatch(ThemeColors.themeColorH)
    val secondaryStart: Color get() = swatch(ThemeColors.themeColorJ)
    val secondaryEnd: Color get() = swatch(ThemeColors.themeColorM)

    private fun swatch(lazy: Lazy<*>): Color = Color((lazy.value as Long).toULong())
}
