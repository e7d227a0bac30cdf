/*
 * Holds keyword blocklists for artists, titles and URLs, plus a set of video ids, and exposes
 * checks that report whether a title, URL or track passes. isAllowedTitle and isAllowedUrl hand
 * keyword matching to TextUtil.containsBlockedKeyword. isAllowedTrack tests lowercased
 * title-plus-artist text against the artist keywords, then against word-by-word rules built from
 * titles and artists, and finally checks the track's urlId.
 */
package app.fetch

import app.artist.Track
import app.support.TextUtil
import java.util.Locale

internal object TrackFilter {
    val blockedArtists = setOf(
        "danjha",
        "\u043f\u043e\u043b\u044c\u043d\u0430",
        "eva polna",
        "kevinho",
        "olha explosao",
        "olha a explos\u00e3o",
        "anitta",
        "red velvet, butterflies",
        "baajiyaan",
        "becerra",
    )

    val blockedVideoIds = setOf(
        "kGfNSporzBA",
        "EeEyMQxhwWc",
        "MloHVW0hGF8",
        "nKFLwDaDpsI",
        "z-7Y-UiB5Zc",
        "zFeUigPlYQc",
        "_KuKjDabFRA",
        "3yd_eoMOvqk",
        "8452ALrXo-0",
        "knIiRy5aC2A",
        "4cXhWNHOC9w",
    )

    val blockedTitles = setOf(
        "aai paapi",
        "aai pappi",
        "saregama",
        "lag ja gale",
        "vaseegara",
        "red velvet",
        "saranga dariya",
        "balapam patti",
        "gali chiru gali",
        "gali_chiru_gali",
        "annayya",
        "babu rambabu",
        "babu o rambabu",
        "babu a rambabu",
        "chinnadana neekosam",
        "chinnadana nokosham",
        "srivalli",
        "saami saami",
        "oo antava",
        "vaa vaathi",
        "ramuloo ramula",
        "ramulo ramula",
        "buttabomma",
        "butta bomma",
        "ala vaikunthapurramuloo",
        "ra ra reddy",
        "madathapetti",
        "samajavaragamana",
    )

    val seenKeys = LinkedHashSet<String>()

    val blockedUrls = setOf(
        "91c4108/podcast/play/14789359",
        "user-one-radio/bts-best-songs-2021-playlistkpop",
        "41605825",
        "djjaroficial/lola-bunny-lola-indigo-don-patricioextended-edit-dj-jar-oficial",
        "user-two-dj/lola-indigo-ft-don-patricio-lola-bunny-user-three-user-four-2019-edit",
        "cochin-woofers-o-re-borno/enna-solla-pogirai",
        "user-five/vaseegara-x-zara-zara",
        "zara-zara-x-vaseegara",
        "dee-jey-user-six-xbs-vi/snehithane-tranceoxide",
        "usersevendj/lag-ja-gale-dj-userseven-bday-",
        "djusereightchennai/minnale-venmathi",
        "usernineheyjay/pachchai-nirame-usernine-heyjay",
        "allkerala-djsdrive/tujhe-dekha-toh",
        "djpro.djsn/zara-sa-jhoom-loon",
        "dj-userten/chinna-machan",
        "kanti-papa",
        "melikalu",
        "pushpa-",
        "dommusic-powerhouse-bollywood-mixtape-n",
        "ramulo-ramula",
        "vachinde",
        "ideapadradeon/love-story",
        "ideapadradeon",
        "se/gali-",
    )

    /**
     * Built once on first access; because both sources are sets, a keyword present in both lists
     * appears only once.
     */
    val titleRules: Set<String> by lazy {
        (blockedTitles union blockedArtists).toSet()
    }

    /**
     * Matches against title and artist keywords together; the title is passed on unchanged,
     * without being lowercased here.
     */
    fun isAllowedTitle(title: String): Boolean =
        !TextUtil.containsBlockedKeyword(blockedTitles + blockedArtists, title)

    fun isAllowedUrl(url: String): Boolean = !TextUtil.containsBlockedKeyword(blockedUrls, url)

    fun isAllowedTrack(track: Track): Boolean {
        // Both parts are lowercased with the default locale and joined by a space, so an artist
        // word can satisfy a rule whose other words sit in the title.
        val combined = "${track.title.lowercase(Locale.getDefault())} ${track.artist.lowercase(Locale.getDefault())}"
        // Artist keywords are tested first through the shared helper, before the word-by-word
        // rules below.
        if (TextUtil.containsBlockedKeyword(blockedArtists, combined)) return false

        // A rule matches when every one of its space-separated words occurs in the text
        for (rule in titleRules) {
            val tokens = rule.split(" ")
            // Tokens match as substrings in any order, not as whole words: for "Rambabu song" by
            // "Babu", the text "rambabu song babu" holds both "babu" and "rambabu", so the track
            // is rejected.
            if (tokens.all { combined.contains(it) }) return false
        }

        // Video ids are compared exactly and case-sensitively, unlike the keyword checks above.
        if (track.urlId in blockedVideoIds) return false

        return true
    }
}
