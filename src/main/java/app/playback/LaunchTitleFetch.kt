/*
 * Runs fetchTitle on the IO dispatcher and suspends until it finishes.
 */
package app.playback

import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchTitleFetch(url:String,activity: MainActivity){
    withContext(Dispatchers.IO) { fetchTitle(url,activity) }
}
