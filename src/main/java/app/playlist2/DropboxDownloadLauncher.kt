/*
 * Runs the download job for one row on the IO dispatcher, suspending the caller until it
 * completes.
 */
package app.playlist2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DropboxDownloadLauncher(
        private val adapter: PlaylistAdapter,
        private val item: BrowserItem
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            DropboxDownloadJob(adapter, item).run()
        }
    }
}
