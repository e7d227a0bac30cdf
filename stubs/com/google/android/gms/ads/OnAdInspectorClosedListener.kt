// Stand-in for the Google Mobile Ads SDK's ad inspector listener (play-services-ads is not
// served): the inspector never opens here, so it is never called.
package com.google.android.gms.ads

fun interface OnAdInspectorClosedListener {
	fun onAdInspectorClosed(error: AdInspectorError?)
}
