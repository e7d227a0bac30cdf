package app.main.handlers

/**
 * Shared defaults.
 */
object ArtworkDefaults {
    /** A picture that stands for every theme's artwork in the themes grid; -1 for none (each theme's own). */
    @JvmField
    var THEMES_ARTWORK: Int = -1

    /** The callback that stands for "none": callers compare against it by identity. */
    @JvmField
    val defaultCallback: () -> Unit = {}

    /** The picked theme's image resource, shown instead of backgrounds and cover art; -1 for none. */
    @JvmField
    var themeImageResId = -1

    /** The provider codes the app's tracks carry; a stored playlist row with another code is skipped. */
    /** Placeholder pictures for rows whose cover is missing or still loading; one is picked at random. */
    @JvmField
    val placeholders: List<Int> = listOf(com.at.R.drawable.placeholder, com.at.R.drawable.track_loading)

    @JvmField
    val validCodes: Set<Int> = setOf(1, 2, 20, 30, 40, 50, 60, 70, 90, 100, 120, 202, 207, 216, 217, 218)
}
