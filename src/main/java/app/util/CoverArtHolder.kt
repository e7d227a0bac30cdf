package app.util

/** The cover art of a track of the queue restored at start (PlaylistSaver2), picked at random. */
object CoverArtHolder {
    @JvmField var savedName: String = ""
}
