/*
 * Acts on a keyword picked in the suggestion list, and the path depends on kind: kind 0 starts a
 * search for it, and any other kind hands it to SuggestionLoader on an IO coroutine.
 */
package app.search

import androidx.lifecycle.lifecycleScope
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.AppUtils

internal class QueryAction(
    private val activity: MainActivity, private val kind: Int
) : (String) -> Unit {

    override fun invoke(s: String) {
        when (kind) {
            0 -> {
                val keyword = s
                // Flag 8 skips the reload when the search bar is visible and already shows this
                // keyword.
                SuggestionProvider.startSearch(
                    activity, SuggestionProvider.currentProvider, keyword, 8
                )
            }

            else -> {
                val keyword = s
                if (!AppUtils.isContextAlive(activity)) return
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    SuggestionLoader(keyword, activity).run(this)
                }
            }
        }
    }
}
