/*
 * Loads a podcast page on the IO dispatcher for the given keyword.
 */
package app.playback

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.fetch.loadPodcastPage

suspend fun loadRecords(counter: Ref.IntRef, keyword:String):Any? {
    // The counter is read before switching threads, so the page that loads matches the counter's
    // value at the time of the call.
    val record = counter.element
    return withContext(Dispatchers.IO) { loadPodcastPage(record, keyword) }
}
