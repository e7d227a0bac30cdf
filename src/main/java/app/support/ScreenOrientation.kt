package app.support

/** The way the screen last turned (AutoRotationListener). */
enum class ScreenOrientation { PORTRAIT, LANDSCAPE, LANDSCAPE_REVERSE }
