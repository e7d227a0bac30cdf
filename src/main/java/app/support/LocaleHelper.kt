/*
 * Works out the country, region and language the app uses, and formats play counts together with
 * their age. Non-blank values in Options.countryCode and Options.locale win, and the system locale
 * is the fallback. Country codes are checked against a set that is decoded lazily from an encoded
 * list through substitution table B. Region codes are first translated through table A, and the
 * global code is the fallback. The configured locale is pushed into activity or context resources,
 * while an en-US Resources is built once and cached for English string lookups such as
 * findResourceIdByName. Several fields are filled on first use, so state carries over between
 * calls.
 */
package app.support

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.format.DateUtils
import androidx.core.os.LocaleListCompat
import app.main.handlers.AppContextHolder
import app.main.handlers.BaseMarker
import app.main.handlers.CrashReporter
import app.ui.LocalizedAppCompatActivity
import app.util4.AppUtils
import com.at.components.options.Options
import java.lang.reflect.Modifier
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow

object LocaleHelper {

    /**
     * Holds the zh-Hans display name and stays empty until the first hyphenated Chinese lookup
     * fills it together with traditionalChineseName.
     */
    private var simplifiedChineseName = ""
    private var traditionalChineseName = ""
    /**
     * Holds the en-US Resources built by getEnglishResources. It is a public var, so setting it
     * back to null makes the next call rebuild it.
     */
    var cachedResources: Resources? = null

    // Encoded country list, decoded through table B
    private val lazyAsciiTableA = AppUtils.createUnsafeLazy {
        "ENCODED_COUNTRY_LIST_PLACEHOLDER"
    }
    /**
     * Returns the first entry of the system locale list. On API 24 and later this is LocaleList,
     * and on older versions it is the single default locale.
     */
    val currentLocale: Locale?
        get() {
            val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleListCompat.wrap(LocaleList.getDefault())
            } else {
                LocaleListCompat.create(Locale.getDefault())
            }
            // An empty list gives null instead of being indexed.
            return (if (list.isEmpty) null else list)?.get(0)
        }

    /** Language code and display name pairs for the lyrics translation picker. */
    var cachedList = arrayListOf<Array<String>>()

    // Substitution table: a char's offset from 'A' selects the output byte
    private val decodeTableA = AppUtils.createUnsafeLazy {
        "SUBSTITUTION_TABLE_A_PLACEHOLDER".toByteArray()
    }

    // Substitution table: a char's offset from 'A' selects the output byte
    private val decodeTableB = AppUtils.createUnsafeLazy {
        "SUBSTITUTION_TABLE_B_PLACEHOLDER".toByteArray()
    }
    /**
     * Splits the table-B-decoded list on "|" into a set. This is a separate lazy from
     * validCountryCodes, even though it has the same content.
     */
    private val lazyUnusedSet = AppUtils.createUnsafeLazy { decodeWithTableB(lazyAsciiTableA.value).split("|").toSet() }

    /** The country codes decoded from the hidden table (as read for the top tracks url). */
    fun getUnusedSet(): Set<String> = lazyUnusedSet.value
    /**
     * A HashSet used for membership checks by getSupportedCountryCode and getValidRegionCode.
     */
    private val validCountryCodes = AppUtils.createUnsafeLazy { decodeWithTableB(lazyAsciiTableA.value).split("|").toHashSet() }

    // Chars below 'A' are skipped; others must be inside the table
    fun decodeWithTableB(encoded: String): String {
        val sb = StringBuilder()
        for(v in encoded) {
            // The offset from 'A' picks a table byte, and each byte becomes one char. For example,
            // 'C' gives index 2.
            val index = v.code - 65
            if (index >= 0) sb.append(decodeTableB.value[index].toInt().toChar())
        }
        return sb.toString()
    }

    // Chars outside the table are skipped
    fun decodeWithTableA(encoded: String): String {
        val sb = StringBuilder()
        for(v in encoded) {
            val byte = v.code - 65
            // getOrNull gives null for negative or too-large offsets, so a char such as '0'
            // (offset -17) is dropped without throwing.
            val index = decodeTableA.value.getOrNull(byte)
            if (null != index) sb.append(index.toInt().toChar())
        }
        return sb.toString()
    }

    /**
     * Keeps at most one decimal place, so 1234 / 1000 = 1.234 becomes "1.2".
     */
    private val decimalFormatter = AppUtils.createUnsafeLazy { DecimalFormat("##0.#") }
    /**
     * A single shared Calendar whose time is overwritten each time formatCountAndTime needs a
     * year.
     */
    private val durationFormatter = AppUtils.createUnsafeLazy { Calendar.getInstance() }

    /**
     * A non-blank Options.countryCode is returned unchanged. Otherwise the resources' locale
     * country is lowercased, and it falls back to an empty string when the context or any later
     * part is missing.
     */
    val detectCountryCode: String
        get() {
            if (!Options.countryCode.isBlank())
                return Options.countryCode
            return AppContextHolder.context?.resources?.configuration?.locale?.country?.lowercase(Locale.getDefault()).orEmpty()
        }

    fun getSupportedCountryCode(): String {
        val code = detectCountryCode
        // A blank code passes through as it is. A non-blank code that is not in the set, such as
        // one missing from the list, becomes "us".
        return if (!code.isBlank() && !validCountryCodes.value.contains(code)) "us" else code
    }

    fun getCountryDisplayName(): String {
        // With no configured country, the validated region is used. The global code maps to "us",
        // and any other code is translated back through table B before it is named.
        return if (Options.countryCode.isBlank()) {
            getDisplayCountryName(
                getValidRegionCode().let { if (it == getGlobalCode()) "us" else decodeWithTableB(it) })
        }
        else {
            getDisplayCountryName(Options.countryCode)
        }
    }

    val defaultCountry: String
        get() = Locale.getDefault().country.lowercase()

    fun getDisplayCountryName(countryCode: String): String {
        // Uses a Locale with an empty language, so displayName names only the country, in the
        // default locale. With an English default, "de" gives "Germany".
        return Locale("", countryCode).displayName
    }

    fun getDefaultLanguageName(): String {
        // Takes the default language's name in English and then lowercases it. A German default
        // gives "german".
        return Locale.getDefault().getDisplayLanguage(Locale.US).lowercase(Locale.getDefault())
    }

    fun getLanguageName(capitalize: Boolean): String {
        val name = if (Options.locale.isBlank()) {
            Locale.getDefault().displayLanguage
        } else {
            getLanguageDisplayName(Options.locale)
        }
        return if (capitalize) name.replaceFirstChar { it.titlecase(Locale.getDefault()) } else name
    }

    fun getConfiguredLocale(): Locale? {
        return if (Options.locale.isBlank()) {
            null
        } else {
            if (Options.locale.contains("-")) {
                // Splits resource-qualifier values such as "pt-rBR" into Locale("pt", "BR"). A
                // hyphenated value without "-r", such as "zh-Hant", leaves one part and so gives
                // null.
                val codes = Options.locale.split("-r").toTypedArray()
                if (codes.size > 1) Locale(codes[0], codes[1]) else null
            } else {
                Locale(Options.locale)
            }
        }
    }

    fun getLanguageDisplayName(languageCode: String): String {
        // Only hyphenated codes starting with "zh" take this branch. A plain "zh" goes through the
        // generic path below.
        if (languageCode.contains("-") && languageCode.lowercase(Locale.getDefault()).startsWith("zh")) {
            if (simplifiedChineseName.isEmpty()) {
                // Both names are set together, so checking the simplified one is enough to know
                // both are loaded.
                simplifiedChineseName = Locale.forLanguageTag("zh-Hans").displayName
                traditionalChineseName = Locale.forLanguageTag("zh-Hant").displayName
            }

            // A hyphenated Chinese code containing "cn" maps to simplified Chinese; every other
            // hyphenated Chinese code maps to traditional.
            return (if (languageCode.lowercase(Locale.getDefault()).contains("cn")) simplifiedChineseName else traditionalChineseName).replaceFirstChar { it.titlecase(Locale.getDefault()) }
        }
        // Only the text before the first hyphen counts as the language. For example, "pt-rBR"
        // gives "Portuguese" with an English default, and the first char is title-cased.
        return Locale(languageCode.substringBefore("-")).displayLanguage.replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }

    fun getValidRegionCode(): String {
        // The detected code is translated through table A and kept only if it is non-blank and in
        // the set. Otherwise the global code is returned.
        val region = decodeWithTableA(detectCountryCode)
        return if (region.isNotBlank() && validCountryCodes.value.contains(region)) region else getGlobalCode()
    }

    fun getRegionCode(): String {
        // decodeWithTableA never returns null, so region is null only when no country is
        // configured. In that case the translated detected code is used, and a blank result
        // becomes "pc". A configured country returns its translation even if it is blank.
        val region = if (Options.countryCode.isNotEmpty()) decodeWithTableA(detectCountryCode) else null
        return region ?: decodeWithTableA(detectCountryCode).ifBlank { "pc" }
    }

    /**
     * Uses reflection over BaseMarker's non-private static int fields and treats each positive
     * value as a string id. Each English text from RegionUtils.getStringOrEmpty is compared with
     * name, ignoring case. The first match is returned, -1 if there is none, and fields whose
     * value can't be read are skipped.
     */
    fun findResourceIdByName(context: Context, name: String): Int {
        val nameOfResource = name.lowercase(Locale.getDefault())
        for (field in BaseMarker::class.java.declaredFields) {
            if (Modifier.isStatic(field.modifiers) && !Modifier.isPrivate(field.modifiers) && field.type == Int::class.javaPrimitiveType) {
                try {
                    val foundResource = field.getInt(null)
                    if (foundResource > 0 && RegionUtils.getStringOrEmpty(context, foundResource).lowercase(Locale.getDefault()) == nameOfResource) {
                        return foundResource
                    }
                } catch (ignored: IllegalArgumentException) {
                } catch (ignored: IllegalAccessException) {
                }
            }
        }
        return -1
    }

    /**
     * Stays empty until getGlobalCode fills it. If the translation of "global" is itself empty, it
     * is recomputed on every call.
     */
    var cachedGlobalCode = ""

    fun getGlobalCode(): String {
        if (cachedGlobalCode.isEmpty()) {
            cachedGlobalCode = decodeWithTableA("global")
        }
        return cachedGlobalCode
    }

    fun applyConfiguredLocale(activity: LocalizedAppCompatActivity) {
        if (Options.locale.isBlank()) return
        // Compares the activity's bare language with the whole setting, so a region form such as
        // "pt-rBR" never matches and is applied again on every call.
        if (activity.resources.configuration.locale.language == Options.locale) return
        try {
            val locale = if (Options.locale.contains("-")) {
                val codes = Options.locale.split("-r").toTypedArray()
                // This return leaves the whole function, so the configuration stays unchanged when
                // there is no "-r" region part.
                if (codes.size > 1) Locale(codes[0], codes[1]) else return
            } else {
                Locale(Options.locale)
            }
            val resources = activity.resources
            val config = resources.configuration
            config.setLocale(locale)
            // Changes the activity's existing resources in place. Any exception is sent to
            // CrashReporter instead of being thrown.
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
    }

    /**
     * Sets the JVM default locale first, so the Locale.getDefault-based helpers here follow it.
     * Above API 24 it returns a new configuration context and leaves this one untouched. On API 24
     * and below it updates these resources in place and returns this.
     */
    fun Context.wrapContextWithLocale(locale: Locale): Context {
        Locale.setDefault(locale)
        var context = this
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            context = createConfigurationContext(configuration)
        } else {
            val config = resources.configuration
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return context
    }

    // Compact count (e.g. 1.2K) and relative age, joined by a bullet
    fun formatCountAndTime(playCount: Long, timestamp: Long): String {
        // A count of zero or less leaves the count part empty.
        val formattedPlayCount = if (playCount > 0) {
            if (playCount < 1000) {
                "$playCount"
            } else {
                // exp is the integer part of log base 1000 of the count. For 2,500,000, ln ratio ≈
                // 2.13 gives exp 2, which gives "2.5M".
                val exp = (ln(playCount.toDouble()) / ln(1000.0)).toInt()
                // The suffix index is exp-1. Long.MAX_VALUE gives exp 6, which is 'E', so the
                // string covers every Long.
                decimalFormatter.value.format(playCount / 1000.0.pow(exp.toDouble())) + "KMBTPE"[exp - 1]
            }
        } else ""
        // A timestamp of exactly 100_000_000L gives no age part.
        val formattedTimeSince = if (timestamp == 100_000_000L) "" else {
            val now = System.currentTimeMillis()
            val diff = now - timestamp
            // Each band passes a coarser minResolution to DateUtils: seconds under a minute,
            // minutes under an hour, hours under a day, days under a week, and weeks under 31
            // days. Under 365 days it uses a numeric date with minute resolution, and anything
            // older shows only the year. A future timestamp has a negative diff and lands in the
            // first band.
            when {
                diff < 60000L -> {
                    DateUtils.getRelativeTimeSpanString(timestamp, now, 1000)
                }
                diff < 3600000L -> {
                    DateUtils.getRelativeTimeSpanString(timestamp, now, 60 * 1000L)
                }
                diff < 86400000L -> {
                    DateUtils.getRelativeTimeSpanString(timestamp, now, 60 * 60 * 1000L)
                }
                diff < 604800000L -> {
                    DateUtils.getRelativeTimeSpanString(timestamp, now, 24 * (60 * 60 * 1000L))
                }
                diff < 2678400000L -> {
                    DateUtils.getRelativeTimeSpanString(timestamp, now, 7 * (24 * (60 * 60 * 1000L)))
                }
                diff < 31536000000L -> {
                    DateUtils.getRelativeTimeSpanString(timestamp, now, 60 * 1000L, DateUtils.FORMAT_NUMERIC_DATE)
                }
                else -> {
                    // Sets the shared Calendar to the timestamp and reads only its YEAR field.
                    timestamp.run { durationFormatter.value.let { it.time = Date(this@run); "${it[Calendar.YEAR]}" } }
                }
            }.toString()
        }
        // Adds the spaced bullet only when both parts are present. For example, 1234 plays five
        // minutes ago gives "1.2K • 5 minutes ago" in English.
        val spacer = if (formattedPlayCount.isNotEmpty() && formattedTimeSince.isNotEmpty()) " \u2022 " else ""
        return "$formattedPlayCount$spacer$formattedTimeSince"
    }

    /**
     * The lock on LocaleHelper lets only one caller build the en-US resources at a time. Later
     * calls return the cached copy and ignore their context argument.
     */
    @Synchronized
    fun getEnglishResources(context: Context): Resources? {
        if (cachedResources == null) {
            val conf = (context.resources.configuration)
            val localeConf = Configuration(conf)
            localeConf.setLocale(Locale("en", "US"))
            cachedResources = context.createConfigurationContext(localeConf).resources
        }
        return cachedResources
    }

}
