// Stand-in for Google Mobile Ads (not served): the initialisation status handed to the completion
// listener, per mediation adapter.
package com.google.android.gms.ads.initialization

interface InitializationStatus {
	val adapterStatusMap: Map<String, AdapterStatus>
}

interface AdapterStatus {
	val description: String
	val latency: Int
}

fun interface OnInitializationCompleteListener {
	fun onInitializationComplete(status: InitializationStatus)
}
