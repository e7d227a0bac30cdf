package app.support

import java.util.Locale

/** The device's country as the home screen's catalogue addresses take it. */
object LocaleUtils {
	/** The country code the app works with (LocaleHelper.getRegionCode). */
	@JvmStatic
	fun country(): String = LocaleHelper.getRegionCode()

	/** [country] as an address part: lower case. */
	@JvmStatic
	fun formatCountry(country: String): String = country.lowercase(Locale.ROOT)
}
