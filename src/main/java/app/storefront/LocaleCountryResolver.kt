/*
 * Resolves a country code from a Locale payload, or from LocaleProvider's default when the payload
 * is null. It returns null unless AppHelpers.isInSet accepts the country.
 */
package app.storefront

import app.locale.LocaleProvider
import app.lottie.MultiTypeHolder
import app.util2.AppHelpers
import java.util.Locale

class LocaleCountryResolver(private val mode: Int) : CountryCodeResolver {

    override fun resolve(input: MultiTypeHolder): CountryCode? = when (mode) {
        // Mode 0 reads the locale's country field directly.
        0 -> {
            val locale = (input.payload as Locale?) ?: LocaleProvider.DEFAULT() as Locale
            val country = locale.country
            if (AppHelpers.isInSet(country)) CountryCode(country) else null
        }

        else -> {
            val locale = (input.payload as Locale?) ?: LocaleProvider.DEFAULT() as Locale
            // Other modes reparse the locale's string with underscores turned to hyphens, so en_US
            // becomes en-US with country US.
            val language = locale.toString().replace("_", "-")
            val regionOnly = Locale.forLanguageTag(language)
            val country = regionOnly.country
            if (AppHelpers.isInSet(country)) CountryCode(country) else null
        }
    }
}
