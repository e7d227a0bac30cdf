/*
 * Builds the query the same way as SearchQueryCoroutine: a keyword that names a resource becomes
 * its localized string, and a non-empty suffix is joined with one space. The result is passed to
 * SearchLauncher.searchOnProvider instead of a keyword search.
 */
package app.main.handlers

import app.playback.SearchLauncher
import app.support.LocaleHelper
import com.at.MainActivity

internal class ShowStringCoroutine(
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

        val searchQuery = if (suffix != "") {
            "$resolved $suffix"
        } else {
            resolved
        }

        SearchLauncher.searchOnProvider(searchQuery)
    }
}
