package Y3

/** Flags of the playlist database. */
object f_2 {
    /** Set once the playlist database has been opened. */
    @JvmField
    var c = false
}
