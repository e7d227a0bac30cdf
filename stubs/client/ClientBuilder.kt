// Stand-in for the app store's billing client (the store's library is not served here): a client
// that never reaches a store. start() answers BILLING_UNAVAILABLE, so nothing is ever bought.
package client

import android.content.Context

class ClientBuilder(private val context: Context) {
	var listener: Any? = null
	var callback: Any? = null

	fun build(): StoreClient = StoreClient(listener)
}

class StoreClient(val listener: Any?) {
	interface StateListener {
		fun onSetupFinished(responseCode: Int)
		fun onDisconnected()
	}

	var ready = false
		private set

	fun start(stateListener: StateListener) {
		ready = false
		stateListener.onSetupFinished(BILLING_UNAVAILABLE)
	}

	fun launchBillingFlow(activity: android.app.Activity, params: com.android.billingclient.api.BillingFlowParams) =
		com.android.billingclient.api.BillingResult(BILLING_UNAVAILABLE)

	fun acknowledgePurchase(
		params: com.android.billingclient.api.AcknowledgePurchaseParams,
		listener: com.android.billingclient.api.AcknowledgePurchaseResponseListener,
	) = listener.onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult(BILLING_UNAVAILABLE))

	fun queryPurchasesAsync(
		params: com.android.billingclient.api.QueryPurchasesParams,
		listener: com.android.billingclient.api.PurchasesResponseListener,
	) = listener.onQueryPurchasesResponse(com.android.billingclient.api.BillingResult(BILLING_UNAVAILABLE), emptyList())

	companion object {
		const val OK = 0
		const val BILLING_UNAVAILABLE = 3
	}
}
