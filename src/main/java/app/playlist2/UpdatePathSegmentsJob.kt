package app.playlist2

import app.support.AppUtils
import app.ui.SuspendBlock

/** Shows [segments] in the path bar and gives the list the adapter the load job made. */
class UpdatePathSegmentsJob(
    private val owner: FolderBrowserFragment,
    private val segments: List<String>
) : SuspendBlock {
    override suspend fun run() {
        if (!AppUtils.isFragmentAlive(owner)) return
        owner.adapter?.let {
            it.items.clear()
            it.items.addAll(segments)
            it.notifyDataSetChanged()
        }
        owner.listView?.let { if (it.adapter !== owner.viewModel) it.adapter = owner.viewModel }
    }
}
