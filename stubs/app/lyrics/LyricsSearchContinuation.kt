// Interim stand-in for the first-commit app/lyrics/LyricsSearchContinuation.kt in src/pending/java, which is not in the build yet; to be deleted when it is brought in.
// The first-commit one opens the lyrics screen (com.at.lyrics.LyricsActivity, also still pending)
// on a web search built from hidden configuration around [query]. Until that screen is in, the
// search for [query] goes to the system's web search.
package app.lyrics

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LyricsSearchContinuation(
    private val context: Context,
    private val query: String,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            val intent = Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query)
            // NEW_TASK lets this start from a context that isn't an Activity.
            try {
                context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // No web search on the device: nothing opens.
            }
        }
    }
}
