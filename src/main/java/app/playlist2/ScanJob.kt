/*
 * Runs the fragment's loadBrowserData as a SuspendBlock.
 */
package app.playlist2

import app.ui.SuspendBlock

class ScanJob(private val owner: FolderBrowserFragment) : SuspendBlock {

    override suspend fun run() {
        owner.loadBrowserData()
    }
}
