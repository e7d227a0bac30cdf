// Interim stand-in for the first-commit app/fetch/HtmlScraper.kt (the YouTube page scraper),
// which stays in src/pending until its web and config parts build. Only isPlaylistId, which the
// track model calls; the third prefix it accepts comes from hidden config (AppConfig.clientId)
// and is left out here. Delete this file when HtmlScraper is brought in.
package app.fetch

object HtmlScraper {
    fun isPlaylistId(id: String): Boolean =
        id.isNotEmpty() && !id.contains(" ") && id.length > 11 &&
            (id.startsWith("PL") || id.startsWith("RDC"))
}
