package com.bumptech.glide

import com.google.android.ump.ConsentInformation

/** App flags about ads and consent. */
object d_2 {
    /** The ads SDKs finished initialising. */
    @JvmField
    var h = false

    /** Without consent to ads, the paywall is offered instead. */
    @JvmField
    var g = false

    /** Ads may be requested with this consent. */
    @JvmStatic
    fun M(consent: ConsentInformation): Boolean = consent.canRequestAds()

    /** A push's promo code: the paywall opens with its promo offer. */
    @JvmStatic
    fun f0(activity: com.at.MainActivity) {
        app.main.handlers.CrashReporter.showPaywall(activity, "promo_code", false, false)
    }
}
