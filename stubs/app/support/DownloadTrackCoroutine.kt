package app.support

import android.content.Context
import app.artist.Track
import app.ui.DialogUtils

/**
 * INTERIM STAND-IN for the first-commit src/pending/java/app/support/DownloadTrackCoroutine.kt (the
 * download of one track), whose chain is not in the build yet: its TrackDownloader is the pending
 * app.support.HttpClient (download/saveDownload need CertificatePins, Endpoints, TagWriter,
 * TrackStore, MediaStoreHelper, the AtDownload* exceptions and a User-Agent interceptor, none in any
 * tree; downloadJamendo exists nowhere), and app.media.DownloadNotifier,
 * BaseApplication.logTrackEvent, AppUtils.sanitizeTitle and AppConfig.artCd exist nowhere.
 * Same constructor and call as the first-commit class; every download takes that class's own
 * failure path (error notice, status 1 = failed, [onDone]). Delete this file when the pending one
 * is brought in.
 */
class DownloadTrackCoroutine(
	private val track: Track,
	private val context: Context,
	private val onDone: (() -> Unit)?
) {
	suspend operator fun invoke() {
		DialogUtils.reportAndNotify()
		track.downloadStatus = 1
		onDone?.invoke()
	}
}
