/*
 * Runs loadThemeBackground on the IO dispatcher and suspends the caller until it returns.
 */
package app.support

import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchThemeBackground(activity: MainActivity) {
  withContext(Dispatchers.IO) {
    loadThemeBackground(activity)
  }
}
