package app.support

/** A channel tile: its picture [image], its title string [id] and its channel [type]. */
class ImageRef(
    @JvmField val image: String,
    @JvmField val id: Int,
    @JvmField val type: String,
)
