package app.support

/** A row kind of the lists: [id] is the string resource that names it. */
class ImageEntry(val id: Int)
