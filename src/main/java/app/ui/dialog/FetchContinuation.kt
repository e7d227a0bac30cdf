package app.ui.dialog

/** One row of ItemListDialogFragment's list: a playlist's [name], [flag] "p" when the track is already in it, and its [id]. */
class FetchContinuation(val name: String, val flag: String, val id: Long) {
    override fun toString(): String = name
}
