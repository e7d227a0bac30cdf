// Stand-in for Google Mobile Ads (not served): which mediation adapter served an ad.
package com.google.android.gms.ads

class ResponseInfo(val mediationAdapterClassName: String?)
