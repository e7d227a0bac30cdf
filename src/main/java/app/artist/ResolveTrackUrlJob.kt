/*
 * Returns the track's resolved stream address when the catalogue request answers with non-empty
 * text, otherwise a search query built for the track.
 */
package app.artist

import android.content.Context
import app.fetch.buildSearchQuery
import app.fetch.resolveStreamUrl
import app.support.AppUtils2

suspend fun resolveTrackUrlJob(context: Context, track: Track): String {
    val urlRes: String = resolveStreamUrl(context, track)
    val href = AppUtils2.getCommonCatalog().requestAsync(context, urlRes, true, null)
    if (href.length != 0) return urlRes
    return buildSearchQuery(context, track)
}
