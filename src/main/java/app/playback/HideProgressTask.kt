/*
 * Clears the adapter's loading state through setLoading(false) and does nothing else.
 */
package app.playback

class HideProgressTask(
    private val view: PlaylistAdapter
) {
    suspend operator fun invoke() {
        view.setLoading(false)
    }
}
