/*
 * Runs only when the main activity exists and is alive: posts an AppEvent, then shares any pending
 * media URI on the IO dispatcher within the activity's lifecycle scope.
 */
package media.tracker

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.events.AppEvent
import app.playback2.IntentRouter
import app.playback2.ShareMediaAction
import app.support.AppUtils
import com.at.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppStartupLambda {
  suspend operator fun invoke() {
    val activity = BaseApplication.mainActivity ?: return
    if (!AppUtils.isContextAlive(activity)) return

    AppUtils.postEvent(AppEvent())

    // Reference comparison: only the Uri.EMPTY instance itself means there is nothing to share.
    if (IntentRouter.shareMediaUri !== Uri.EMPTY) {
      activity.lifecycleScope.launch(Dispatchers.IO) {
        ShareMediaAction(activity).share()
      }
    }
  }
}
