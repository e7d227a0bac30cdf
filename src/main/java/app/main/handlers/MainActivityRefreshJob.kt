/*
 * Shows the progress indicator on the current main activity, but only when one is set and still
 * alive.
 */
package app.main.handlers

import com.at.BaseApplication
import app.support.AppUtils

class MainActivityRefreshJob {
    fun run() {
        BaseApplication.mainActivity?.takeIf { AppUtils.isAlive(it) }?.showProgressIndicator()
    }
}
