package app.support

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import app.artist.Track
import app.fetch.TrackFilter
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads a [Track]: the progress indicator is shown on the main thread,
 * the download itself runs on the IO dispatcher.
 */
object ArtworkLoader {

    /**
     * Marks [track] as started, shows the progress indicator and downloads the
     * track. [onDone] is invoked once the download has finished or failed.
     */
    suspend fun loadArtwork(
        context: Context,
        track: Track,
        imageView: ImageView?,
        progressBar: ProgressBar?,
        onDone: (() -> Unit)?
    ) {
        if (track.isEmptyUrl()) return

        track.downloadStatus = 3

        /* ---------- main UI work ---------- */
        withContext(Dispatchers.Main) {
            ShowProgressCoroutine(imageView, progressBar)()
        }

        /* ---------- background work ---------- */
        withContext(Dispatchers.IO) {
            DownloadTrackCoroutine(track, context, onDone)()
        }
    }

    fun loadArtworkIfAllowed(
        context: Context,
        item: Track,
        imageView: ImageView?,
        progressBar: ProgressBar?,
        onDone: (() -> Unit)? = null
    ) {
        val main = BaseApplication.mainActivity ?: return
        if (!AppUtils.isContextAlive(main)) return
        if (item.hasUrl() && (!TrackFilter.isAllowedTitle(item.title) || !TrackFilter.isAllowedUrl(item.urlId))) {
            DialogUtils.showToastIfAvailable(R.string.removed_content)
        } else {
            PermissionUi.requestStoragePermission(
                main, ArtworkAction(context, item, imageView, progressBar, onDone, main), 6
            )
        }
    }


}
