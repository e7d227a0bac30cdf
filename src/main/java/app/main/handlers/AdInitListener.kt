/*
 * Handles completion of the Google Mobile Ads initialization started by AdsInitCoroutine. It sets
 * a flag, then posts MainActivityRunnable case 0 to the UI thread to continue startup, and finally
 * turns off the AppLovin creative debugger.
 */
package app.main.handlers

import com.applovin.sdk.AppLovinSdk
import com.at.MainActivity
import handlers.DebugFlags
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal class AdInitListener(
    private val activity: MainActivity
) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        com.bumptech.glide.d_2.h = true

        if (DebugFlags.debug) {
            val adapterMap = status.adapterStatusMap
            for (key in adapterMap.keys) {
                val adapterStatus = adapterMap[key]
                val described = adapterStatus?.description
                val latency = adapterStatus?.latency
            }
        }

        // Case 0 starts the consent check and schedules case 1 1000 ms later.
        activity.runOnUiThread(MainActivityRunnable(activity, 0))

        val appLovinSdk = AppLovinSdk.getInstance(activity)
        appLovinSdk.settings.setCreativeDebuggerEnabled(false)
    }
}
