package app.support

/** A picture by [imageName] with its title: the string [titleRes], or [title] when that is -1. */
class ImageTitle @JvmOverloads constructor(
    @JvmField val imageName: String,
    @JvmField val titleRes: Int,
    @JvmField val title: String = "",
)
