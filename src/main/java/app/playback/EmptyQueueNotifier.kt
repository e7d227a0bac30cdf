/*
 * Waits half a second, then, if the adapter's playlist still has no tracks, shows an error message
 * in the footer and makes the spinner visible.
 */
package app.playback

import android.graphics.Color
import android.widget.TextView
import com.at.R
import com.at.components.options.Options
import kotlinx.coroutines.delay

class EmptyQueueNotifier(private val player: PlaylistAdapter) {
    suspend fun run() {
        delay(500)
        if (player.playlist.tracks.isEmpty()) {
            val footer = player.footerView as TextView?
            footer?.setText(R.string.err_no_items)
            (player.footerView as TextView?)?.setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
            player.setSpinnerVisible(true)
        }
    }
}
