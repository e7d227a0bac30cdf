/*
 * Runs ArtworkLoader.loadArtwork for one track, then starts the activity's playback service, even
 * when loadArtwork returned early for an empty URL.
 */
package app.support

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import app.artist.Track
import com.at.MainActivity

class LoadArtworkCoroutine(
    private val context: Context,
    private val track: Track,
    private val imageView: ImageView?,
    private val progressBar: ProgressBar?,
    private val onDone: (() -> Unit)?,
    private val activity: MainActivity
) {

    suspend operator fun invoke() {
        ArtworkLoader.loadArtwork(context, track, imageView, progressBar, onDone)
        activity.initPlaybackService()
    }

}
