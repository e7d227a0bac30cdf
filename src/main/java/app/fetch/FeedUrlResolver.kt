/*
 * Fetches a text body and returns the first line that yields a usable URL, or an empty string.
 */
package app.fetch

import app.support.AppUtils2

suspend fun resolveFeedUrl(feedUrl: String): String {
    var finalUrl = ""

    val result = AppUtils2.getCommonCatalog().fetchAsync(feedUrl)
    if (result.isNotBlank()) {

        val lines = result.split("\n")
        if (lines.isNotEmpty()) {
            lines.forEach { thisLine ->
                finalUrl = thisLine.trim { it <= ' ' }
                if (!finalUrl.startsWith("http")) {
                    finalUrl = if (finalUrl.contains("icy://")) {
                        val thisTest = finalUrl.substring(finalUrl.indexOf("icy://"))
                        if (thisTest.isNotBlank()) {
                            thisTest.replace("icy://", "http://")
                        } else ""
                    } else ""
                }
                // Applied to every candidate before the blank check.
                finalUrl = finalUrl.replace(from.value, to.value)
                if (finalUrl.isNotBlank()) {
                    return finalUrl
                }
            }
        }
    }

    return finalUrl
}
