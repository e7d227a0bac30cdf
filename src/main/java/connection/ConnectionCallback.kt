package connection

import android.app.Application
import android.util.Log
import app.billing.BillingManager
import billing.CallbackAdapter
import client.StoreClient
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Hears whether the billing client reached the store (the app's
 * WrapperHolder.onBillingSetupFinished). An unavailable store (3) clears both
 * purchase flags and marks billing loaded; otherwise the purchases are restored: the
 * subscriptions are queried (CallbackAdapter 5, which goes on to the in-app purchases).
 */
class ConnectionCallback(private val application: Application) : StoreClient.StateListener {
	override fun onSetupFinished(responseCode: Int) {
		if (responseCode == StoreClient.BILLING_UNAVAILABLE) {
			Log.i("Billing", "store not available ($responseCode)")
			BillingManager.subscribed = false
			BillingManager.purchased = false
			BillingManager.markLoaded()
			return
		}
		val client = BillingManager.billingClient ?: return
		val builder = QueryPurchasesParams.newBuilder()
		builder.setProductType("subs")
		client.queryPurchasesAsync(builder.build(), CallbackAdapter(5))
	}

	override fun onDisconnected() {
		Log.i("Billing", "store disconnected")
	}
}
