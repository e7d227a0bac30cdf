/*
 * Creates the queue fragment when the queue option is on and attaches it to the activity's
 * fragment container. The activity's queueFragmentRef acts as the guard: while it is non-null
 * nothing happens, so repeated calls add no second fragment. The page is configured before the
 * transaction is committed, and the timeout argument becomes the playlist id.
 */
package app.main.handlers

import com.at.MainActivity
import com.at.components.options.Options
import java.lang.ref.WeakReference

internal class FragmentQueueCoroutine(
    private val activity: MainActivity,
    private val timeout: Long
) {

    fun execute() {
        if (Options.queue) {
            val holder = activity.queueFragmentRef
            if (holder == null) {
                val fragmentManager = activity.getSupportFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                val fragment = activity.createSearchPage()
                activity.queueFragmentRef = WeakReference(fragment)
                fragment.autoScroll = true
                val adapterHolder = fragment.adapterHolder
                adapterHolder.playlist.id = timeout
                adapterHolder.listType = 7
                adapterHolder.isReorderable = true
                adapterHolder.isSelectMode = true
                adapterHolder.isPaused = true

                val container = activity.fragmentContainerView
                // A missing container maps to -1; the fragment is then built and its reference
                // stored, but it is not added.
                val containerId = if (container != null) container.getId() else -1
                if (containerId != -1) {
                    transaction.add(containerId, fragment, "fragmentQueue")
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, though the transaction may then be lost on restore.
                    transaction.commitAllowingStateLoss()
                }
            }
        }
    }
}
