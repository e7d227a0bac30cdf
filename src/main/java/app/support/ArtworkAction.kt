package app.support

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import com.at.MainActivity
import kotlinx.coroutines.launch

/**
 * The storage-permission action of [ArtworkLoader.loadArtworkIfAllowed]: once access is granted,
 * runs [LoadArtworkCoroutine] with the same arguments on [activity]'s lifecycle scope.
 */
class ArtworkAction(
    private val context: Context,
    private val track: Track,
    private val imageView: ImageView?,
    private val progressBar: ProgressBar?,
    private val onDone: (() -> Unit)?,
    private val activity: MainActivity
) : () -> Any? {
    override fun invoke(): Any? =
        activity.lifecycleScope.launch { LoadArtworkCoroutine(context, track, imageView, progressBar, onDone, activity)() }
}
