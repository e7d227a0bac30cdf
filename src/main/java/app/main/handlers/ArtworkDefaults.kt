package app.main.handlers

/**
 * Shared defaults.
 */
object ArtworkDefaults {
    /** The callback that stands for "none": callers compare against it by identity. */
    @JvmField
    val defaultCallback: () -> Unit = {}
}
