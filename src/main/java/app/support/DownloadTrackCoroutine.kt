/*
 * Downloads one track through TrackDownloader, choosing the call by track type, and on success
 * logs analytics and notifies. Each branch treats an empty result as failure: it reports, sets
 * downloadStatus to 1, invokes onDone and returns. As a result, onDone runs once on every path,
 * either there or after the branches.
 */
package app.support

import android.content.Context
import app.util2.AppHelpers
import app.artist.Track
import app.media.DownloadNotifier
import app.ui.DialogUtils
import com.at.BaseApplication

class DownloadTrackCoroutine(
    private val track: Track,
    private val context: Context,
    private val onDone: (() -> Unit)?
) {

    suspend operator fun invoke() {
        // This branch passes a file path looked up from urlId rather than a built URL.
        if (track.isTypeFifty()) {
            TrackDownloader.instance
                .download(
                    context,
                    DropboxFiles.findFilePath(track.urlId),
                    track
                ).apply {
                    // apply is inline, so this return leaves invoke itself and skips the final
                    // onDone call, which keeps the callback from running twice.
                    if (isEmpty()) {
                        DialogUtils.reportAndNotify()
                        track.downloadStatus = 1
                        onDone?.invoke()
                        return
                    }
                    AppHelpers.logAnalyticsEvent("downloaded_dropbox", arrayOf())
                    DownloadNotifier.onDownloaded(context, track)
                }
        } else if (track.isJamendo()) {
            TrackDownloader.instance
                .downloadJamendo(
                    track.buildUrl(),
                    arrayOf(
                        arrayOf("Connection", "close")
                    ),
                    AppConfig.artCd.value,
                    context,
                    track
                ).apply {
                    if (isEmpty()) {
                        DialogUtils.reportAndNotify()
                        track.downloadStatus = 1
                        onDone?.invoke()
                        return
                    }
                    BaseApplication.logTrackEvent("downloads_", track)
                    AppHelpers.logAnalyticsEvent(
                        "downloaded_jamendo", arrayOf(
                            arrayOf("artist", track.artist ?: ""),
                            arrayOf("title", track.title ?: ""),
                            arrayOf("url", track.buildUrl())
                        )
                    )
                    DownloadNotifier.onDownloaded(context, track)
                }
        } else {
            TrackDownloader.instance.download(
                context,
                track.buildUrl(),
                track,
                TextUtil.sanitizeFileName(track.buildUrl()),
            ).apply {
                if (isEmpty()) {
                    DialogUtils.reportAndNotify()
                    track.downloadStatus = 1
                    onDone?.invoke()
                    return
                }
                BaseApplication.logTrackEvent("downloads_", track)
                AppHelpers.logEventSimple(
                    when {
                        track.isPodcast() -> "downloaded_podcast"
                        track.isHearthis() -> "downloaded_hearthis"
                        track.isSpreaker() -> "downloaded_spreaker"
                        track.isAudius() -> "downloaded_audius"
                        else -> "downloaded_provider_type_${track.provider}"
                    }
                )
                DownloadNotifier.onDownloaded(context, track)
            }
        }
        // Reached only after a successful branch, because the failure paths have already returned.
        onDone?.invoke()
    }
}
