package app.theme

import androidx.compose.material3.Typography

/** The app's Material type scale. */
object AppTypography {
    @JvmField val typography = Typography()
}
