/*
 * Posts MainActivityRunnable code 6 to the main handler, then invalidates the options menu so it
 * is rebuilt.
 */
package app.main.handlers

import com.at.MainActivity

class RefreshMenuTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.mainHandler.post(MainActivityRunnable(activity, 6))
        activity.invalidateOptionsMenu()
    }
}
