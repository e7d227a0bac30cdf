/*
 * Suspends while the fragment's adapter holder runs refreshAsync.
 */
package app.playback

class QueueLoader(private val host: TracksFragment) {
    suspend fun run() {
        host.adapterHolder.refreshAsync()
    }
}
