/*
 * Stops the visualizer animation and returns the recognition screen to its loading state.
 * ShazamResultHandler runs it on the main dispatcher because it changes views.
 */
package app.recognition

import app.support.AppUtils2
import app.support.setViewsVisibilityById
import com.at.R
import com.at.recognition.ShazamActivity

class ResetViewsJob(
    private val activity: ShazamActivity
) {

    suspend fun run() {
        activity.visualizerView?.apply {
            stopped = true
            invalidate()
            AppUtils2.stop(handler)
            // The animator is cancelled, ended and stripped of its listeners before being dropped,
            // so none of its callbacks reach the stopped view.
            animator?.apply {
                cancel()
                end()
                removeAllUpdateListeners()
                removeAllListeners()
            }
            animator = null

        }
        setViewsVisibilityById(
            activity,
            false,
            *intArrayOf(R.id.llInfo, R.id.tvListening, R.id.tvTapAndListen)
        )
        activity.updateLoadingState(true)
    }
}
