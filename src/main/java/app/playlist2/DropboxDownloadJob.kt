/*
 * Downloads the track behind a browser row for a mode 1 adapter, using the file path found for the
 * row's path, then hands the finished track to the download notifier.
 */
package app.playlist2

import app.media.DownloadNotifier
import app.support.TrackDownloader
import app.support.AppUtils2
import app.ui.DialogUtils
import app.util2.AppHelpers

class DropboxDownloadJob(
        private val adapter: PlaylistAdapter,
        private val item: BrowserItem
) {
    suspend fun run() {
        if (adapter.mode != 1) return

        val context = adapter.context ?: return
        val path = item.path

        val cachedPath: String? = AppUtils2.getDropboxFiles().findFilePath(path)

        val track = AppUtils2.browserItemToTrack(item)

        val result = TrackDownloader.instance.download(context, cachedPath.orEmpty(), track)
        // An empty result counts as failure: the error is reported and no analytics event or
        // notification follows.
        if (result.isEmpty()) {
            DialogUtils.reportAndNotify()
            return
        }

        AppHelpers.logAnalyticsEvent("DropboxTrackDownloaded", emptyArray())

        track.urlId = result
        DownloadNotifier.onDownloaded(context, track)
    }
}
