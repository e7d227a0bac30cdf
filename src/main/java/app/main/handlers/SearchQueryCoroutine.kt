/*
 * Turns a keyword into a query and opens a keyword search with it. A keyword that names a string
 * resource is replaced by its localized text, and a non-empty suffix is appended after one space.
 * For example, "rock" with no matching resource and suffix "live" gives "rock live".
 */
package app.main.handlers

import app.playback.SearchLauncher
import app.support.LocaleHelper
import com.at.MainActivity

internal class SearchQueryCoroutine(
    private val activity: MainActivity,
    private val keyword: String,
    private val suffix: String
) {

    fun execute() {
        var resolved = keyword
        val nameId = LocaleHelper.findResourceIdByName(activity, resolved)
        if (nameId != -1) {
            resolved = activity.getString(nameId)
        }

        val query = if (suffix != "") {
            "$resolved $suffix"
        } else {
            resolved
        }

        SearchLauncher.openKeywordSearch(query, "")
    }
}
