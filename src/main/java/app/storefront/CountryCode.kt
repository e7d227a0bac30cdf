/*
 * Holds a nullable country code; supportedCountries lists Locale's ISO country codes plus XK.
 */
package app.storefront

import java.util.Locale

data class CountryCode(val code: String?) {
    companion object {
        val supportedCountries: Set<String> =
            Locale.getISOCountries().toSet() + hashSetOf("XK")
    }
}
