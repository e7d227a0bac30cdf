/*
 * Opens LyricsActivity in a new task, kept out of recents, with a search query made of a
 * configured prefix, the quoted query, a "+" and a configured suffix. For prefix P and suffix S,
 * the extra holds P, then the quoted query, then "+S".
 */
package app.lyrics

import android.content.Intent
import app.support.MediaTextUtils
import app.support.AppConfig
import com.at.MainActivity
import com.at.lyrics.LyricsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LyricsSearchContinuation(
  private val context: androidx.activity.ComponentActivity,
  private val query: String,
) {
  suspend operator fun invoke() {
    val key = AppConfig.YT_LYRICS_SEARCH.value
    val q = AppConfig.YT_LYRICS_SEARCH_SUFFIX.value
    val dummyQuery = key + MediaTextUtils.queryWithQuotes(query).plus("+").plus(q)
    // Starting the activity and notifying MainActivity happen on the main dispatcher, so invoke
    // may be called from any coroutine context.
    withContext(Dispatchers.Main) {
      val intent = Intent(context, LyricsActivity::class.java)
      intent.putExtra("azLyricsUrl", "")
      intent.putExtra("googleLyricsQuery", dummyQuery)
      intent.putExtra("googleLyricsAvailable", true)
      val flags = Intent.FLAG_ACTIVITY_NEW_TASK or
        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
      context.startActivity(intent.setFlags(flags))
      if (context is MainActivity) {
        MainActivity.onLyricsOpened()
      }
    }
  }
}
