/*
 * Replaces the viewModel adapter's items with the given list and redraws it. Does nothing when the
 * fragment is gone or has no adapter.
 */
package app.playlist2

import app.support.AppUtils
import app.ui.SuspendBlock

class UpdateAdapterJob(
    private val owner: FolderBrowserFragment,
    private val items: List<BrowserItem>
) : SuspendBlock {
    override suspend fun run() {
        // 5. 更新 UI（主线程）
        val adapter = owner.viewModel
        if (AppUtils.isFragmentAlive(owner) && adapter != null) {
            // Clearing and then adding keeps the adapter's own list instance and replaces its
            // contents.
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }
    }
}
