/*
 * Wraps a failure's exception as a SongListUpdater result with a short string form.
 */
package app.defaults

data class FailedResult(val error: Exception) : SongListUpdater() {
    override fun toString(): String = "Failed(error=$error)"
}
