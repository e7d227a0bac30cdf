package app.theme

import androidx.activity.contextaware.OnContextAvailableListener
import android.content.Context
import app.chat.core.InjectableActivity

/** Kind 2: once the activity has its context, its dependencies are marked as injected (once). */
class ContextListener(private val activity: InjectableActivity?, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        val target = activity ?: return
        if (!target.injected) {
            target.injected = true
            target.ensureComponentManager()
        }
    }
}
