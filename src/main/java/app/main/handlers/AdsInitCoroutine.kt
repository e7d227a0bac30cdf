/*
 * Starts Google Mobile Ads initialization with an AdInitListener bound to the activity; an
 * exception from the call is caught and only reported as an analytics event with no parameters.
 */
package app.main.handlers

import app.util2.AppHelpers
import com.at.MainActivity
import com.google.android.gms.ads.MobileAds

internal class AdsInitCoroutine(
    private val activity: MainActivity
) {
    fun execute() {
        try {
            MobileAds.initialize(activity, AdInitListener(activity))
        } catch (e: Exception) {
            AppHelpers.logAnalyticsEvent("admob_init_error", emptyArray<Array<String>>())
        }
    }
}
