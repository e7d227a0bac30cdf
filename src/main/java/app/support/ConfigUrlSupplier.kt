/*
 * Maps an integer id to a configuration value, mostly URL strings built from AppConfig values plus
 * fixed suffixes. Each value is computed on every invoke, so current config values are used. The
 * result is typed Any because one id yields a Map, so callers must cast. Any id not matched,
 * including negatives or ids above 28, falls through to the terms page URL.
 */
package app.support

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/**
 * Implements a no-argument function type, so an instance can be passed wherever a () -> Any
 * supplier is expected.
 */
class ConfigUrlSupplier(
    private val urlId: Int
) : () -> Any {

    override operator fun invoke(): Any {
        return when (urlId) {
            0 -> AppConfig.sUrl.value + ""
            1 -> AppConfig.sUrl.value + "m/"
            2 -> AppConfig.iUrl.value + "nf/"
            3 -> AppConfig.iUrl.value + "pc/"
            4 -> AppConfig.sUrl.value + "p/"
            5 -> AppConfig.sUrl.value + "i/"
            6 -> StringDecoder.decode("")
            7 -> "https://${AppConfig.videoUrl.value}/v1"
            8 -> StringDecoder.decode("")
            9 -> StringDecoder.decode("")
            10 -> AppConfig.serviceBaseUrl.value + StringDecoder.decode("")
            11 -> AppConfig.getApiBaseUrl() + ""
            12 -> AppConfig.searchApiUrl.value + StringDecoder.decode("")
            13 -> StringDecoder.decode("")
            14 -> StringDecoder.decode("")
            15 -> StringDecoder.decode("")
            // Builds assistant instructions that name the default language with its first letter
            // uppercased. trimIndent drops the blank first and last lines left by the leading
            // newline and the trailing spaces.
            16 -> "\nA chat between a user and a creative assistant for Sonora Music app for Android.\nThe assistant responds in ${LocaleHelper.getDefaultLanguageName().replaceFirstChar { it.uppercase() }} language or if the user types in other language the assistant answers that language.\nImportant: it's not possible to download from YouTube in Sonora due to YouTube's prohibition on downloading. However, Sonora offers 30+ million tracks from other platforms available for download. To download, simply press the download button next to any downloadable song name. For guidance on downloading, view the explainer video at sonora.example/dl. Using Sonora is free, and no logins or additional actions are needed to download music.\nNote: The assistant will not provide information on downloading from YouTube using other apps or services, as this is against YouTube's guidelines. Further, the assistant does not mention or instruct on using other platforms like YouTube, Spotify, etc.\nFor more information or support, refer to sonora.example/contact.\nMusic can be played with the screen off or locked for any content, except YouTube. A workaround for YouTube is the pocket lock screen feature. Activate it by tapping the lock icon in the player view, allowing you to watch YouTube with the screen locked as if it's in the background.\nWhen responding to queries, the assistant should always conclude the answer with music recommendations. Recommendations should be presented in a numbered list titled \"Listen to this music in Sonora\" and should contain at least 3 entries formatted as: \"song\" - artist.\n    ".trimIndent()
            // Decodes the remote config string; if that decodes to an empty string, the second
            // decode is returned instead.
            17 -> StringDecoder.decode(Firebase.remoteConfig.getString("shazamToken")).ifEmpty { StringDecoder.decode("") }
            18 -> StringDecoder.decode("")
            19 -> StringDecoder.decode("")
            // This is the only non-String result: a map from genre keys to display labels.
            20 -> mapOf("latin music" to "Latin", "urban-contemporary" to "Urban", "trap-hip-hop" to "Trap", "kpop" to "K-Pop", "gospel music" to "Gospel")
            21 -> "https://www.${AppConfig.domainUrl.value}"
            22 -> StringDecoder.decode("")
            23 -> AppConfig.serviceBaseUrl.value + StringDecoder.decode("")
            24 -> "https://www.${AppConfig.yUrl.value}"
            25 -> AppConfig.searchUrl.value + StringDecoder.decode("")
            26 -> AppConfig.dmcaUrl.value + "#dmca-copyright-policy"
            27 -> AppConfig.searchUrl.value + "/faq"
            28 -> AppConfig.searchUrl.value + "/privacy"
            else -> AppConfig.searchUrl.value + "/terms"
        }
    }

}
