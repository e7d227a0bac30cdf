package app.main.handlers

/**
 * Shared defaults.
 */
object ArtworkDefaults {
    /** The callback that stands for "none": callers compare against it by identity. */
    @JvmField
    val defaultCallback: () -> Unit = {}

    /** The picked theme's image resource, shown instead of backgrounds and cover art; -1 for none. */
    @JvmField
    var themeImageResId = -1

    /** The provider codes the app's tracks carry; a stored playlist row with another code is skipped. */
    @JvmField
    val validCodes: Set<Int> = setOf(1, 2, 20, 30, 40, 50, 60, 70, 90, 100, 120, 202, 207, 216, 217, 218)
}
