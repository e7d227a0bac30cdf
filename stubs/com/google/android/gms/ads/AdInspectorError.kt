// Stand-in for the Google Mobile Ads SDK's ad inspector error (play-services-ads is not served).
package com.google.android.gms.ads

class AdInspectorError(val code: Int, val message: String)
