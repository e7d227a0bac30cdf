/*
 * Suspending callable that passes its stored position to PlayerService.playTrackAt, along with 0L
 * and true.
 */
package app.player.listeners

import com.at.player.PlayerService

class SeekLambda(private val position: Int) {
    suspend operator fun invoke() {
        PlayerService.instance?.playTrackAt(0L, position, true)
    }
}
